/*
 * Describes one task record as a flat set of fields: ids for the task and its data source, a task
 * number, and the delivering and receiving users, each with an id, name, image, rank and title. It
 * also holds an int status, a title, a description, a colour, three date strings, an all-day flag,
 * an int type and a new flag. Every accessor reads or writes one field without validation or
 * conversion. Dates stay as strings, so parsing and comparison are left to callers, and ranks are
 * strings here while TaskUser keeps its rank as an int.
 */
package com.syrevel.bo.entitys.task;

import java.io.Serializable;

public class Task implements Serializable {
    /**
     * TaskInfoId and DataSourceId are separate identifiers; nothing in this class links them or
     * requires either one to be set.
     */
    private String TaskInfoId;
    private String DataSourceId;
    private String TaskNo;//String	任务编号
    private String DeliveryUserId;//String	发派人id
    private String DeliveryUser;//String	派发人名称
    private String DeliveryUserImg;//String	派发人头像
    /**
     * Both user ranks are String values, unlike the int rank in TaskUser, so code copying between
     * the two types must convert them and handle text that is not a number.
     */
    private String DeliveryUserRank;//String	派发人等级
    private String DeliveryUserTitle;//String	派发人职位
    private String ReceiveUserId;//String	接收人id
    private String ReceiveUser;//String	接收人名称
    private String ReceiveUserImg;//String	接收人头像
    private String ReceiveUserRank;//String	接收人等级
    private String ReceiveUserTitle;//String	接收人职位
    /**
     * TaskStatus and TaskType read 0 until set, so a value missing from the source looks the same
     * as an explicit 0.
     */
    private int TaskStatus;//int	状态信息
    private String Title;//String	任务标题
    private String Desc;//String	任务描述
    private String Color;//String	颜色值
    /**
     * Deadline, CreateDate and FinishDate are kept exactly as given, so an empty or malformed date
     * passes through unchanged, and sorting by these strings follows time order only if the source
     * uses a sortable format.
     */
    private String Deadline;//String	任务截至日期
    private String CreateDate;//String	任务创建日期
    private String FinishDate;//String	任务完成日期
    private boolean IsAllDay;//boolean	是否是全天
    private int TaskType;// int  任务类型
    private boolean IsNew;

    public String getTaskInfoId() {
        return TaskInfoId;
    }

    public void setTaskInfoId(String taskInfoId) {
        TaskInfoId = taskInfoId;
    }

    public String getDataSourceId() {
        return DataSourceId;
    }

    public void setDataSourceId(String dataSourceId) {
        DataSourceId = dataSourceId;
    }

    public String getTaskNo() {
        return TaskNo;
    }

    public void setTaskNo(String taskNo) {
        TaskNo = taskNo;
    }

    public String getDeliveryUserId() {
        return DeliveryUserId;
    }

    public void setDeliveryUserId(String deliveryUserId) {
        DeliveryUserId = deliveryUserId;
    }

    public String getDeliveryUser() {
        return DeliveryUser;
    }

    public void setDeliveryUser(String deliveryUser) {
        DeliveryUser = deliveryUser;
    }

    public String getDeliveryUserImg() {
        return DeliveryUserImg;
    }

    public void setDeliveryUserImg(String deliveryUserImg) {
        DeliveryUserImg = deliveryUserImg;
    }

    public String getDeliveryUserRank() {
        return DeliveryUserRank;
    }

    public void setDeliveryUserRank(String deliveryUserRank) {
        DeliveryUserRank = deliveryUserRank;
    }

    public String getDeliveryUserTitle() {
        return DeliveryUserTitle;
    }

    public void setDeliveryUserTitle(String deliveryUserTitle) {
        DeliveryUserTitle = deliveryUserTitle;
    }

    public String getReceiveUserId() {
        return ReceiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        ReceiveUserId = receiveUserId;
    }

    public String getReceiveUser() {
        return ReceiveUser;
    }

    public void setReceiveUser(String receiveUser) {
        ReceiveUser = receiveUser;
    }

    public String getReceiveUserImg() {
        return ReceiveUserImg;
    }

    public void setReceiveUserImg(String receiveUserImg) {
        ReceiveUserImg = receiveUserImg;
    }

    public String getReceiveUserRank() {
        return ReceiveUserRank;
    }

    public void setReceiveUserRank(String receiveUserRank) {
        ReceiveUserRank = receiveUserRank;
    }

    public String getReceiveUserTitle() {
        return ReceiveUserTitle;
    }

    public void setReceiveUserTitle(String receiveUserTitle) {
        ReceiveUserTitle = receiveUserTitle;
    }

    public int getTaskStatus() {
        return TaskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        TaskStatus = taskStatus;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getDeadline() {
        return Deadline;
    }

    public void setDeadline(String deadline) {
        Deadline = deadline;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    /**
     * The getter is named isIsAllDay because the field itself carries the Is prefix; together with
     * setIsAllDay, JavaBeans introspection derives the single property name IsAllDay from this
     * pair.
     */
    public boolean isIsAllDay() {
        return IsAllDay;
    }

    public void setIsAllDay(boolean isAllDay) {
        IsAllDay = isAllDay;
    }

    public String getFinishDate() {
        return FinishDate;
    }

    public void setFinishDate(String finishDate) {
        FinishDate = finishDate;
    }

    public int getTaskType() {
        return TaskType;
    }

    public void setTaskType(int taskType) {
        TaskType = taskType;
    }

    /**
     * isIsNew and setIsIsNew follow the same pattern, and IsNew reads false until it is set.
     */
    public boolean isIsNew() {
        return IsNew;
    }

    public void setIsNew(boolean isNew) {
        IsNew = isNew;
    }

}
