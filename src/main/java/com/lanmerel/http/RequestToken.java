/*
 * Holds one TokenBean with a plain getter and setter.
 */
package com.lanmerel.http;

import com.lanmerel.bean.base.TokenBean;

public class RequestToken {
    private TokenBean token;

    public TokenBean getToken() {
        return token;
    }

    public void setToken(TokenBean token) {
        this.token = token;
    }
}
