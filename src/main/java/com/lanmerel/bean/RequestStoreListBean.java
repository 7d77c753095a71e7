package com.lanmerel.bean;

import com.lanmerel.activity.RequestToken;

/**
 * Body of /api/store/list and /api/user/info: the token and the user.
 */
public class RequestStoreListBean extends RequestToken {

    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
