/*
 * Holds a flat task summary: ids, the delivering and receiving users with their ranks, title,
 * description, colour, status, deadline and type. Unlike TaskInfoData, the users here are plain
 * strings rather than id fields and lists. Color is also a String instead of an int, so copying
 * values between the two classes needs explicit conversion.
 */
package com.syrevel.bo.entitys.bvisiting;

import java.io.Serializable;

public class TaskModel implements Serializable {

    private String TaskInfoId;
    private String TaskNo;
    private String DeliveryUser;
    /**
     * Ranks are stored as strings here, while SpecialRemindId keeps UserRank as an int.
     */
    private String DeliveryUserRank;
    private String ReceiveUser;
    private String ReceiveUserRank;
    private String Title;
    private String Desc;
    private String Color;
    /**
     * TaskStatus and TaskType are ints with no range check and read 0 until set. Deadline stays an
     * unparsed string.
     */
    private int TaskStatus;
    private String Deadline;
    private int TaskType;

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

    public String getDeliveryUser() {
        return DeliveryUser;
    }

    public void setDeliveryUser(String deliveryUser) {
        DeliveryUser = deliveryUser;
    }

    public String getDeliveryUserRank() {
        return DeliveryUserRank;
    }

    public void setDeliveryUserRank(String deliveryUserRank) {
        DeliveryUserRank = deliveryUserRank;
    }

    public String getReceiveUser() {
        return ReceiveUser;
    }

    public void setReceiveUser(String receiveUser) {
        ReceiveUser = receiveUser;
    }

    public String getReceiveUserRank() {
        return ReceiveUserRank;
    }

    public void setReceiveUserRank(String receiveUserRank) {
        ReceiveUserRank = receiveUserRank;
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

    public int getTaskStatus() {
        return TaskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        TaskStatus = taskStatus;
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
}
