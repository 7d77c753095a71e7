package com.lanmerel.bean;

import com.lanmerel.bean.base.TokenBean;
import com.lanmerel.http.BaseResult;

/**
 * Reply of /api/login: the token and the user id that later requests send.
 */
public class LoginBean extends BaseResult<String, String> {

    private TokenBean token;
    private String user_id;

    public TokenBean getToken() {
        return token;
    }

    public void setToken(TokenBean token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
