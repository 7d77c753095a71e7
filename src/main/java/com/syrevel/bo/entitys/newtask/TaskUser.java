/*
 * Holds one user entry with an int rank, an id, a name, an image URL, an int completion status and
 * a boolean selection flag, each behind a plain accessor with no validation.
 */
package com.syrevel.bo.entitys.newtask;

import java.io.Serializable;

/**
 * 用户实体类
 */
public class TaskUser  implements Serializable{
    private  int UserRank;// 用户等级
    private String UserId;// 用户id
    private String UserName;// 用户名
    private String UserImg;// 头像
    private int IsFinish;//是否完成，状态

    private boolean isSelected;//是否选中，客户端定义属性，默认false

    /**
     * These accessors read and write UserRank but drop the User prefix, so bean-property tools see
     * the property as rank rather than UserRank.
     */
    public int getRank() {
        return UserRank;
    }

    public void setRank(int rank) {
        UserRank = rank;
    }

    /**
     * The same mismatch applies here: the field is UserId, but the accessors expose it as
     * taskUserId.
     */
    public String getTaskUserId() {
        return UserId;
    }

    public void setTaskUserId(String taskUserId) {
        UserId = taskUserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserImg() {
        return UserImg;
    }

    public void setUserImg(String userImg) {
        UserImg = userImg;
    }

    public int getIsFinish() {
        return IsFinish;
    }

    public void setIsFinish(int isFinish) {
        IsFinish = isFinish;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
