/*
 * Carries one task's fields as a serializable bean. These are identifiers, delivery and receiver
 * ids, a title and two descriptions, timing strings, integer codes, an image array, and two lists
 * of per-user entries built from the nested classes. Dates such as DeliveryDate, LastUpdateDate
 * and Deadline stay strings, so no format or ordering is checked. The nested classes are static,
 * so they can be created without a TaskInfoData instance. Each getter hands back the stored list
 * or array itself, so changes made through it also change this object.
 */
package com.syrevel.bo.entitys.bvisiting;

import com.syrevel.retailplus.taskgroup.bean.ImgUrlsBean;

import java.io.Serializable;
import java.util.List;

public class TaskInfoData implements Serializable {
    private String TaskInfoId;
    private String TaskNo;
    private String DataSourceId;
    private String DeliveryId;
    private String DeliveryDate;
    private String ReceiveId;
    private String LastUpdateDate;
    private String Title;
    /**
     * Desc and TaskDesc are two distinct string fields; setting one leaves the other untouched.
     */
    private String Desc;
    /**
     * Color, TaskType, TaskStatus and Importance are ints with no range check. Each reads 0 until
     * set.
     */
    private int Color;
    private String Deadline;
    private int TaskType;
    private int TaskStatus;
    /**
     * IsAllDay has two accessor pairs, isAllDay/setAllDay and isIsAllDay/setIsAllDay, and all four
     * touch this one field. Under JavaBeans naming this yields two properties, allDay and
     * isAllDay, and writing either one changes what both read.
     */
    private boolean IsAllDay;
    /**
     * Actors and SpecialReminds are lists that stay null until set; no empty list is created by
     * default.
     */
    private List<ActorUserId> Actors;
    private int Importance;
    private List<SpecialRemindId> SpecialReminds;
    private String TaskTypeId;
    private String TaskDesc;
    private ImgUrlsBean[] ImagesUrls;
    /**
     * Holds a count of days as an int. Negative values are not rejected, and the field reads 0
     * when unset.
     */
    private int NoticeBeforExpiryDays;

    public int getNoticeBeforExpiryDays() {
        return NoticeBeforExpiryDays;
    }

    public void setNoticeBeforExpiryDays(int noticeBeforExpiryDays) {
        NoticeBeforExpiryDays = noticeBeforExpiryDays;
    }

    public String getTaskDesc() {
        return TaskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        TaskDesc = taskDesc;
    }

    public ImgUrlsBean[] getImagesUrls() {
        return ImagesUrls;
    }

    public void setImagesUrls(ImgUrlsBean[] imagesUrls) {
        ImagesUrls = imagesUrls;
    }

    public String getTaskTypeId() {
        return TaskTypeId;
    }

    public void setTaskTypeId(String taskTypeId) {
        TaskTypeId = taskTypeId;
    }

    public List<SpecialRemindId> getSpecialReminds() {
        return SpecialReminds;
    }

    public void setSpecialReminds(List<SpecialRemindId> specialReminds) {
        SpecialReminds = specialReminds;
    }

    public int getImportance() {
        return Importance;
    }

    public void setImportance(int importance) {
        Importance = importance;
    }

    public boolean isAllDay() {
        return IsAllDay;
    }

    public void setAllDay(boolean allDay) {
        IsAllDay = allDay;
    }

    public List<ActorUserId> getActors() {
        return Actors;
    }

    public void setActors(List<ActorUserId> actors) {
        Actors = actors;
    }

    public boolean isIsAllDay() {
        return IsAllDay;
    }

    public void setIsAllDay(boolean isAllDay) {
        IsAllDay = isAllDay;
    }

    public String getTaskInfoId() {
        return TaskInfoId;
    }

    public void setTaskInfoId(String taskInfoId) {
        TaskInfoId = taskInfoId;
    }

    public String getTaskNo() {
        return TaskNo;
    }

    public void setTaskNo(String taskNo) {
        TaskNo = taskNo;
    }

    public String getDataSourceId() {
        return DataSourceId;
    }

    public void setDataSourceId(String dataSourceId) {
        DataSourceId = dataSourceId;
    }

    public String getDeliveryId() {
        return DeliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        DeliveryId = deliveryId;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getReceiveId() {
        return ReceiveId;
    }

    public void setReceiveId(String receiveId) {
        ReceiveId = receiveId;
    }

    public String getLastUpdateDate() {
        return LastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        LastUpdateDate = lastUpdateDate;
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

    public int getColor() {
        return Color;
    }

    public void setColor(int color) {
        Color = color;
    }

    public String getDeadline() {
        return Deadline;
    }

    public void setDeadline(String deadline) {
        Deadline = deadline;
    }

    public int getTaskType() {
        return TaskType;
    }

    public void setTaskType(int taskType) {
        TaskType = taskType;
    }

    public int getTaskStatus() {
        return TaskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        TaskStatus = taskStatus;
    }

    /**
     * UserRank is an int that reads 0 when unset. UserName is stored apart from UserId, and
     * nothing here checks that the two refer to the same user.
     */
    public static class SpecialRemindId implements Serializable {

        private String UserId;
        private int UserRank;
        private String UserName;//用户名

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public int getUserRank() {
            return UserRank;
        }

        public void setUserRank(int userRank) {
            UserRank = userRank;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }
    }

    /**
     * Wraps one user id, so Actors holds objects rather than bare strings.
     */
    public static class ActorUserId implements Serializable {

        private String UserId;

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }
    }

}
