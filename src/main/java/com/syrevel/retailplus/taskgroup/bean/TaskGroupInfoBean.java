/*
 * Holds one task group's summary as plain fields with getters and setters: identity and
 * description, store and task counts, completion rates kept as text, start and end times as
 * strings, a status code, error counters and the list of managers. Several counts and rates come
 * in pairs, a plain one and an ALL-prefixed one, and each pair is stored separately. The class is
 * Serializable, so a whole instance can travel in an Intent extra; TGHeadersActivity reads it back
 * under the key "data" and uses only the manager list. No method derives one field from another.
 */
package com.syrevel.retailplus.taskgroup.bean;

import java.io.Serializable;
import java.util.List;

public class TaskGroupInfoBean implements Serializable {
    /**
     * Id : f448343846ea4ee2a9a06ce18a2166df
     * Name : name
     * GroupDesc : desc
     * StoreCount : 0
     * AuthStoreCount : 0
     * ALLStoreCount : 0
     * CompStoreCount : 0
     * ALLCompStoreCount : 0
     * CompRate : 完成率
     * ALLCompRate : 全部完成率
     * TaskCount : 任务个数
     * ALLTaskCount : 全部任务个数
     * CompTaskCount : 完成个数
     * ALLCompTaskCount : 全部完成个数
     * TaskCompRate : 完成率
     * ALLTaskCompRate : 全部完成率
     * StartTime :
     * EndTime :
     * Status : 0
     * CreateUserName : null
     * TimeOutTaskCount : 0  超时个数
     * ALLTimeOutTaskCount : 0  全部超时个数
     * TaskItemCount : 检查项个数
     * ItemError : 0
     * EndTimeError : 0
     * NameError : 0
     * StartTimeError : 0
     * ErrorItemCount : 0
     * ManagerInfos : [{"Rank":0,"UserName":"admin","HeardImg":""}]
     */
       private String ALLCompRate;
       /**
        * TaskCount, CompTaskCount and TaskCompRate form one set, each with an ALL-prefixed twin;
        * nothing here computes the rate from the counts, so setting new counts leaves the stored
        * rate text unchanged.
        */
       private int TaskCount;
       private int ALLTaskCount;
       private int CompTaskCount;
       private int ALLCompTaskCount;
       /**
        * Rates are Strings and are stored exactly as supplied, with no parsing or range check; the
        * sample above shows label text rather than a number, so readers cannot assume a parseable
        * percentage.
        */
       private String TaskCompRate;
       private String ALLTaskCompRate;
    /**
     * Field names are spelled exactly as the keys in the sample above, including the capital first
     * letters and the ALL prefix, so keep them in step with that sample when renaming.
     */
    private String Id;
    private String Name;
    private String GroupDesc;
    /**
     * Unset int counts read as 0, the same as a real zero, so a caller cannot tell "not supplied"
     * from "none" through the getters.
     */
    private int StoreCount;
    private int AuthStoreCount;
    private int ALLStoreCount;
    private int CompStoreCount;
    private int ALLCompStoreCount;
    private String CompRate;
    /**
     * Times are kept as raw Strings; the sample shows them blank, so callers must handle empty
     * text as well as null.
     */
    private String StartTime;
    private String EndTime;
    /**
     * Status is a bare int code with no range check; 0 is both the default and the sample value.
     */
    private int Status;
    private String CreateUserName;
    /**
     * These error ints are stored as given; no method here sets them from other fields or sums
     * them into ErrorItemCount.
     */
    private int ItemError;
    private int EndTimeError;
    private int NameError;
    private int StartTimeError;
    private int ErrorItemCount;
    /**
     * May be null when never set; TGHeadersActivity substitutes an empty list in that case.
     * Because the whole bean is serialized when put into an Intent, this list and its elements
     * must be serializable at that moment or Java serialization fails.
     */
    private List<ManagerInfosBean> ManagerInfos;

    private int TimeOutTaskCount;

    public int getTimeOutTaskCount() {
        return TimeOutTaskCount;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare name
     * already refers to the field.
     */
    public void setTimeOutTaskCount(int timeOutTaskCount) {
        TimeOutTaskCount = timeOutTaskCount;
    }

    private int ALLTimeOutTaskCount;
       /**
        * Unlike the neighbouring task counts, this one has no ALL-prefixed counterpart.
        */
       private int TaskItemCount;// 检查项个数

    public int getTaskItemCount() {
        return TaskItemCount;
    }

    public void setTaskItemCount(int taskItemCount) {
        TaskItemCount = taskItemCount;
    }

    public int getALLTimeOutTaskCount() {
        return ALLTimeOutTaskCount;
    }

    /**
     * The parameter has the same name as the field, so "this." is required; without it the
     * parameter would be assigned to itself and the field would stay 0.
     */
    public void setALLTimeOutTaskCount(int ALLTimeOutTaskCount) {
        this.ALLTimeOutTaskCount = ALLTimeOutTaskCount;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getGroupDesc() {
        return GroupDesc;
    }

    public void setGroupDesc(String GroupDesc) {
        this.GroupDesc = GroupDesc;
    }

    public int getStoreCount() {
        return StoreCount;
    }

    public void setStoreCount(int StoreCount) {
        this.StoreCount = StoreCount;
    }

    public int getAuthStoreCount() {
        return AuthStoreCount;
    }

    public void setAuthStoreCount(int AuthStoreCount) {
        this.AuthStoreCount = AuthStoreCount;
    }

    public int getALLStoreCount() {
        return ALLStoreCount;
    }

    public void setALLStoreCount(int ALLStoreCount) {
        this.ALLStoreCount = ALLStoreCount;
    }

    public int getCompStoreCount() {
        return CompStoreCount;
    }

    public void setCompStoreCount(int CompStoreCount) {
        this.CompStoreCount = CompStoreCount;
    }

    public int getALLCompStoreCount() {
        return ALLCompStoreCount;
    }

    public void setALLCompStoreCount(int ALLCompStoreCount) {
        this.ALLCompStoreCount = ALLCompStoreCount;
    }

    public String getCompRate() {
        return CompRate;
    }

    public void setCompRate(String CompRate) {
        this.CompRate = CompRate;
    }

    public String getALLCompRate() {
        return ALLCompRate;
    }

    public void setALLCompRate(String ALLCompRate) {
        this.ALLCompRate = ALLCompRate;
    }

    public int getTaskCount() {
        return TaskCount;
    }

    public void setTaskCount(int taskCount) {
        TaskCount = taskCount;
    }

    public int getALLTaskCount() {
        return ALLTaskCount;
    }

    public void setALLTaskCount(int ALLTaskCount) {
        this.ALLTaskCount = ALLTaskCount;
    }

    public int getCompTaskCount() {
        return CompTaskCount;
    }

    public void setCompTaskCount(int compTaskCount) {
        CompTaskCount = compTaskCount;
    }

    public int getALLCompTaskCount() {
        return ALLCompTaskCount;
    }

    public void setALLCompTaskCount(int ALLCompTaskCount) {
        this.ALLCompTaskCount = ALLCompTaskCount;
    }

    public String getTaskCompRate() {
        return TaskCompRate;
    }

    public void setTaskCompRate(String taskCompRate) {
        TaskCompRate = taskCompRate;
    }

    public String getALLTaskCompRate() {
        return ALLTaskCompRate;
    }

    public void setALLTaskCompRate(String ALLTaskCompRate) {
        this.ALLTaskCompRate = ALLTaskCompRate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getCreateUserName() {
        return CreateUserName;
    }

    public void setCreateUserName(String CreateUserName) {
        this.CreateUserName = CreateUserName;
    }

    public int getItemError() {
        return ItemError;
    }

    public void setItemError(int ItemError) {
        this.ItemError = ItemError;
    }

    public int getEndTimeError() {
        return EndTimeError;
    }

    public void setEndTimeError(int EndTimeError) {
        this.EndTimeError = EndTimeError;
    }

    public int getNameError() {
        return NameError;
    }

    public void setNameError(int NameError) {
        this.NameError = NameError;
    }

    public int getStartTimeError() {
        return StartTimeError;
    }

    public void setStartTimeError(int StartTimeError) {
        this.StartTimeError = StartTimeError;
    }

    public int getErrorItemCount() {
        return ErrorItemCount;
    }

    public void setErrorItemCount(int ErrorItemCount) {
        this.ErrorItemCount = ErrorItemCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this bean.
     */
    public List<ManagerInfosBean> getManagerInfos() {
        return ManagerInfos;
    }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * show through the bean.
     */
    public void setManagerInfos(List<ManagerInfosBean> ManagerInfos) {
        this.ManagerInfos = ManagerInfos;
    }

}
