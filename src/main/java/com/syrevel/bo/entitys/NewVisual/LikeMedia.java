/*
 * Records one user who liked an item: their id, name and an integer rank.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

/**
 * Used as the element type of the LikeMedias array in GetReplyListesponseObject.Data.
 */
public class LikeMedia implements Serializable {
    private String UserId;
    private String UserName;
    private int UserRank;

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
}
