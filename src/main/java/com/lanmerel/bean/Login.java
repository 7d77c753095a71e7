/*
 * Plain holder of the email and password that the login request sends, each with its own getter
 * and setter.
 */
package com.lanmerel.bean;

/**
 * Body of POST /api/login.
 */
public class Login {

    private String email;
    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
