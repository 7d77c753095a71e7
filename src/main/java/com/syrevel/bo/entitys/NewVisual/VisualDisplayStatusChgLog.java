/*
 * Records one status change in serializable form: a Status value, the id, name and rank of the
 * person who made it, and the time. The time is kept as a String, so its format is whatever the
 * caller supplies. Only getters and setters exist, and no value is checked.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

public class VisualDisplayStatusChgLog implements Serializable {
    private int Status;   //        状态
    private String UserId;  //      执行人Id
    private String UserName;  //    执行人姓名
    private int UserRank;        //  执行人职级
    private String ChangeDate; // 执行人操作时间

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getUserRank() {
        return UserRank;
    }

    public void setUserRank(int userRank) {
        UserRank = userRank;
    }

    public String getChangeDate() {
        return ChangeDate;
    }

    public void setChangeDate(String changeDate) {
        ChangeDate = changeDate;
    }
}
