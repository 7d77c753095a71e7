/*
 * Holds one reminder member, built either from JSON by Gson or from a chosen user. It is
 * Serializable so lists of it can travel as Intent extras and as activity results.
 */
package com.syrevel.retailplus.vm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VMRemindUser implements Serializable {

    /**
     * Gson fills this from either "UserRank" or "Rank"; getRank and setRank expose it.
     */
    @SerializedName(value = "UserRank", alternate = "Rank")
    private int UserRank;
    private String UserId;
    private String UserName;
    private boolean isSelected;

    /**
     * Gson fills this from either "UserImg" or "ThumbUrl"; the member grid loads it as the head
     * image when it is non-empty.
     */
    @SerializedName(value = "UserImg", alternate = "ThumbUrl")
    private String UserImg;
    private int IsFinish;

    public int getRank() {
        return UserRank;
    }

    public void setRank(int managerRank) {
        this.UserRank = managerRank;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String actualManagerId) {
        this.UserId = actualManagerId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String actualManagerName) {
        this.UserName = actualManagerName;
    }

    public String getUserImg() {
        return UserImg;
    }

    public void setUserImg(String image) {
        this.UserImg = image;
    }

    public int getIsFinish() {
        return IsFinish;
    }

    public void setIsFinish(int iSFinish) {
        this.IsFinish = iSFinish;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean select) {
        this.isSelected = select;
    }
}
