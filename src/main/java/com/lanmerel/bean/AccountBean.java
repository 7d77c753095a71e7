/*
 * Plain holder of an account's id and name, both strings, filled and read only through their
 * getters and setters.
 */
package com.lanmerel.bean;

/**
 * One account of /api/user/accountlist and /api/account/info.
 */
public class AccountBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
