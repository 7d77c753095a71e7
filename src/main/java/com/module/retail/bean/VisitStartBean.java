/*
 * Holds one lock time string, stored and returned without any parsing.
 */
package com.module.retail.bean;

public class VisitStartBean {

    private String LockTime;

    public String getLockTime() {
        return LockTime;
    }

    public void setLockTime(String LockTime) {
        this.LockTime = LockTime;
    }
}
