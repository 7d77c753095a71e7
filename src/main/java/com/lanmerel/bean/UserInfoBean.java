/*
 * Holds the user's id, email and name as strings, next to the status and error fields it inherits
 * from BaseResult; it only gets and sets values.
 */
package com.lanmerel.bean;

import com.lanmerel.http.BaseResult;

/**
 * Reply of /api/user/info.
 */
public class UserInfoBean extends BaseResult<String, String> {

    private String user_id;
    private String email;
    private String name;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
