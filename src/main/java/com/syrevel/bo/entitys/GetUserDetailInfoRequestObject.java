/*
 * Request body with one UserID string, which its setter stores and its getter returns unchanged.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetUserDetailInfoRequestObject implements Serializable {
    private String UserID;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
