/*
 * Extends BaseResult with the single account of the reply, which is read through getAccount and is
 * null until set.
 */
package com.lanmerel.bean;

import com.lanmerel.http.BaseResult;

/**
 * Reply of /api/account/info.
 */
public class AccountInfoBean extends BaseResult<String, String> {

    private AccountBean account;

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }
}
