/*
 * Represents one follow-up call record. It links a CourtesyCallType by id, embeds the customer and
 * agent objects, and keeps the call's outcome, timing, recording link and reminder settings. Every
 * date is held as a String, so no parsing or format check happens here. Serializing the record
 * also serializes the embedded Customer and UserDetailInfo objects, which must themselves be
 * serializable at runtime.
 */
package com.syrevel.bo.entitys.courtesycall;

import com.syrevel.bo.entitys.Customer;
import com.syrevel.bo.entitys.UserDetailInfo;

import java.io.Serializable;

public class CourtesyCallInfo implements Serializable {
    private String CourtesyCallInfoId;//回访信息ID
    /**
     * Refers to the type only by this id string, so a record matches the CourtesyCallType whose
     * CourtesyCallTypeId is equal; no type object is held.
     */
    private String CourtesyCallTypeId;//回访主题ID
    private Customer CustomerData;//回访客户信息
    private UserDetailInfo UserDetailData;//回访坐席信息
    private String TelephoneNo;//回访电话号码
    private String CCComments;//回访结果内容
    private boolean IsReminder;//是否开启回访提醒：默认否
    private boolean IsCompleted;//是否完成回访：默认否
    private boolean IsSatisfied;//满意度
    private String CCDate;//回访时间
    private String RecordUrl;//录音地址
    /**
     * Kept as a raw int; this class maps none of its values to names and accepts any number.
     */
    private int CallType;   //呼叫方式
    private boolean IsSuccess;//是否接通
    /**
     * Stays 0 until set, and the setter takes any int, including negative values.
     */
    private int Duration;//通话时长
    private String PlanDate;//预计回访时间
    private String ReminderDate;//回访提醒日期
    public String getCourtesyCallInfoId() {
        return CourtesyCallInfoId;
    }
    public void setCourtesyCallInfoId(String courtesyCallInfoId) {
        CourtesyCallInfoId = courtesyCallInfoId;
    }
    public String getCourtesyCallTypeId() {
        return CourtesyCallTypeId;
    }
    public void setCourtesyCallTypeId(String courtesyCallTypeId) {
        CourtesyCallTypeId = courtesyCallTypeId;
    }
    public String getTelephoneNo() {
        return TelephoneNo;
    }

    public void setTelephoneNo(String telephoneNo) {
        TelephoneNo = telephoneNo;
    }

    public String getCCComments() {
        return CCComments;
    }
    public void setCCComments(String cCComments) {
        CCComments = cCComments;
    }
    /**
     * Under JavaBeans naming, isIsReminder and setIsReminder both map to a property called
     * isReminder, so they pair up. The same holds for IsCompleted, IsSatisfied and IsSuccess, and
     * renaming only one side breaks the pair.
     */
    public boolean isIsReminder() {
        return IsReminder;
    }

    public void setIsReminder(boolean isReminder) {
        IsReminder = isReminder;
    }

    public boolean isIsCompleted() {
        return IsCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        IsCompleted = isCompleted;
    }

    public boolean isIsSatisfied() {
        return IsSatisfied;
    }

    public void setIsSatisfied(boolean isSatisfied) {
        IsSatisfied = isSatisfied;
    }

    public String getCCDate() {
        return CCDate;
    }
    public void setCCDate(String cCDate) {
        CCDate = cCDate;
    }

    public String getPlanDate() {
        return PlanDate;
    }

    public void setPlanDate(String planDate) {
        PlanDate = planDate;
    }

    public String getReminderDate() {
        return ReminderDate;
    }

    public void setReminderDate(String reminderDate) {
        ReminderDate = reminderDate;
    }

    public Customer getCustomerData() {
        return CustomerData;
    }
    public void setCustomerData(Customer customerData) {
        CustomerData = customerData;
    }
    public UserDetailInfo getUserDetailData() {
        return UserDetailData;
    }
    public void setUserDetailData(UserDetailInfo userDetailData) {
        UserDetailData = userDetailData;
    }

    public String getRecordUrl() {
        return RecordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        RecordUrl = recordUrl;
    }

    public int getCallType() {
        return CallType;
    }

    public void setCallType(int callType) {
        CallType = callType;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }
}
