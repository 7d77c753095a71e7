package com.syrevel.bo.entitys.bvisiting;

import java.io.Serializable;

/**
 * A remembered report recipient (FinalDb USERIDANDEMAIL): user id, e-mail (value1) and whether it is an e-mail address, YES or NO (value2).
 */
public class SaveUserInfoIdAndEmailObject implements Serializable {
    private int id;
    private String userId;
    private String value1;
    private String value2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }
}
