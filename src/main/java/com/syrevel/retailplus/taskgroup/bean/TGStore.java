/*
 * Reports task figures for one store: its id and name, TaskCount, ProceeTaskCount, CompTaskCount
 * and TimeOutTaskCount, and a completion rate, each set and read independently.
 */
package com.syrevel.retailplus.taskgroup.bean;

public class TGStore {
    private String Id;
    private String StoreName;
    private int TaskCount;
    private int ProceeTaskCount;
    private int CompTaskCount;
    /**
     * TaskCompRate is text and is never computed from the counts; setting TaskCount to 4 and
     * CompTaskCount to 1 leaves it as the string last set, or null if none.
     */
    private String TaskCompRate;
    private int TimeOutTaskCount;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public int getTaskCount() {
        return TaskCount;
    }

    public void setTaskCount(int taskCount) {
        TaskCount = taskCount;
    }

    public int getProceeTaskCount() {
        return ProceeTaskCount;
    }

    public void setProceeTaskCount(int proceeTaskCount) {
        ProceeTaskCount = proceeTaskCount;
    }

    public int getCompTaskCount() {
        return CompTaskCount;
    }

    public void setCompTaskCount(int compTaskCount) {
        CompTaskCount = compTaskCount;
    }

    public String getTaskCompRate() {
        return TaskCompRate;
    }

    public void setTaskCompRate(String taskCompRate) {
        TaskCompRate = taskCompRate;
    }

    public int getTimeOutTaskCount() {
        return TimeOutTaskCount;
    }

    public void setTimeOutTaskCount(int timeOutTaskCount) {
        TimeOutTaskCount = timeOutTaskCount;
    }
}
