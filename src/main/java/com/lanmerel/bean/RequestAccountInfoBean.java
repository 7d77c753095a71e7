package com.lanmerel.bean;

import com.lanmerel.activity.RequestToken;

/**
 * Body of /api/account/info: the token and the account asked for.
 */
public class RequestAccountInfoBean extends RequestToken {

    private String account_id;

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }
}
