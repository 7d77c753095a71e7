/*
 * Carries one manager entry of a task group: the group id, the user id and name, a rank and an
 * image string, all stored and returned exactly as given.
 */
package com.syrevel.retailplus.taskgroup.bean;

import java.io.Serializable;

public class ManagerInfosBean implements Serializable {
    private String HeardImg;
    /**
     * Rank is a primitive int, so an entry whose rank was never set reports 0, the same as an
     * explicit 0.
     */
    private int Rank;
    private String TaskGroupId;
    private String UserId;
    private String UserName;

    public String getHeardImg() {
        return HeardImg;
    }

    public void setHeardImg(String heardImg) {
        HeardImg = heardImg;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public String getTaskGroupId() {
        return TaskGroupId;
    }

    public void setTaskGroupId(String taskGroupId) {
        TaskGroupId = taskGroupId;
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
}
