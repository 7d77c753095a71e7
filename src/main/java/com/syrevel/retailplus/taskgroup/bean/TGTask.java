/*
 * Summarises one task: id, description, begin and end time, StoreCount, CompStoreCount and a
 * completion-rate string, all independent plain values.
 */
package com.syrevel.retailplus.taskgroup.bean;

public class TGTask {
    private String Id;
    private String TaskDesc;
    private String BeginTime;
    private String EndTime;
    private int StoreCount;
    private int CompStoreCount;
    /**
     * CompRate is not computed from the counts; with StoreCount 10 and CompStoreCount 4 it stays
     * the string last set.
     */
    private String CompRate;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTaskDesc() {
        return TaskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        TaskDesc = taskDesc;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getStoreCount() {
        return StoreCount;
    }

    public void setStoreCount(int storeCount) {
        StoreCount = storeCount;
    }

    public int getCompStoreCount() {
        return CompStoreCount;
    }

    public void setCompStoreCount(int compStoreCount) {
        CompStoreCount = compStoreCount;
    }

    public String getCompRate() {
        return CompRate;
    }

    public void setCompRate(String compRate) {
        CompRate = compRate;
    }
}
