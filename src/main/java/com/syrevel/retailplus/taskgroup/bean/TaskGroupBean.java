/*
 * Summarises one task group: id, name, status, start and end time, creator name, store and task
 * counts with their completion rates, timed-out and item counts, and the managers as
 * ManagerInfosBean entries. Each value is set and read on its own, and no count or rate is derived
 * from another.
 */
package com.syrevel.retailplus.taskgroup.bean;

import java.util.List;

public class TaskGroupBean {
    /**
     * Id : string
     * Name : string
     * StoreCount : integer  任务组包含门店总数量
     * CompStoreCount : integer 任务组完成门店总数
     * CompRate : string 任务组完成度
     * CreateUserName : string
     * ManagerInfos : [{"TaskGroupId":"string","UserId":"string","UserName":"string","Rank":"integer","HeardImg":"string"}]
     */

    private String Id;
    private String Name;
    private int StoreCount;
    private int CompStoreCount;
    /**
     * TimeOutTaskCount and TaskItemCount are plain ints that read 0 when unset, so a missing value
     * looks the same as a real zero.
     */
    private int TimeOutTaskCount;
    private int TaskItemCount;
    public int getTimeOutTaskCount() {
        return TimeOutTaskCount;
    }

    public void setTimeOutTaskCount(int timeOutTaskCount) {
        TimeOutTaskCount = timeOutTaskCount;
    }

    public int getTaskItemCount() {
        return TaskItemCount;
    }

    public void setTaskItemCount(int taskItemCount) {
        TaskItemCount = taskItemCount;
    }
    /**
     * Two rates are kept: CompRate beside the store counts and TaskCompRate beside the task
     * counts. Both are strings that are never recomputed, so with StoreCount 5 and CompStoreCount
     * 5 CompRate still holds only what was last set.
     */
    private String CompRate;
    private int TaskCount;
    private int CompTaskCount;
    private String TaskCompRate;
    private String CreateUserName;


    public String getTaskCompRate() {
        return TaskCompRate;
    }

    public void setTaskCompRate(String taskCompRate) {
        TaskCompRate = taskCompRate;
    }

    /**
     * Status is an unchecked int code; the default 0 cannot be told apart from an explicit 0.
     */
    private int Status;//任务组状态

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    private String StartTime;//开始时间
    private String EndTime;//结束时间

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    /**
     * ManagerInfos is null until set and returned by reference; each entry carries its own
     * TaskGroupId, which nothing here compares with Id.
     */
    private List<ManagerInfosBean> ManagerInfos;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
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

    public int getTaskCount() {
        return TaskCount;
    }

    public void setTaskCount(int taskCount) {
        TaskCount = taskCount;
    }

    public int getCompTaskCount() {
        return CompTaskCount;
    }

    public void setCompTaskCount(int compTaskCount) {
        CompTaskCount = compTaskCount;
    }

    public String getCreateUserName() {
        return CreateUserName;
    }

    public void setCreateUserName(String createUserName) {
        CreateUserName = createUserName;
    }

    public List<ManagerInfosBean> getManagerInfos() {
        return ManagerInfos;
    }

    public void setManagerInfos(List<ManagerInfosBean> managerInfos) {
        ManagerInfos = managerInfos;
    }


}
