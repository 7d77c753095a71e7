/*
 * A mutable holder for one TokenBean. It has a no-argument constructor, a getter and a setter, and
 * the token starts as null.
 */
package com.lanmerel.activity;

import com.lanmerel.bean.base.TokenBean;

public class RequestToken {

    private TokenBean token;

    public RequestToken() {

    }

    public TokenBean getToken() {
        return token;
    }

    public void setToken(TokenBean token) {
        this.token = token;
    }
}
