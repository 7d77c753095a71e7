package com.lanmerel.bean.base;

/**
 * The session token the analytics server gives at login; every request carries it back as it came.
 */
public class TokenBean {

    private String token;
    private String user_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
