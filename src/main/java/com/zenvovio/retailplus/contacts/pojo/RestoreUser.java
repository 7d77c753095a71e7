/*
 * Holds an account name, a user id and a list of UDPIds, each set and read through plain
 * accessors; unlike the other holders here it does not implement Serializable.
 */
package com.zenvovio.retailplus.contacts.pojo;

import java.util.List;

public class RestoreUser {

    private String UserAccount;
    private String UserId;
    private List<String> UDPIds;

    public String getUserAccount() {
        return UserAccount;
    }

    public void setUserAccount(String UserAccount) {
        this.UserAccount = UserAccount;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public List<String> getUDPIds() {
        return UDPIds;
    }

    public void setUDPIds(List<String> UDPIds) {
        this.UDPIds = UDPIds;
    }
}
