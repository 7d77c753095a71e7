/*
 * Plain data holder for a check status code and the id and name of a lock user. Fields are read
 * and written only through the paired getters and setters, which do no validation or conversion.
 */
package com.syrevel.retailplus.dailyLog;

public class CheckSupplementBean {

    private int CheckStatus;
    private String LockUserId;
    private String LockUserName;

    public int getCheckStatus() {
        return CheckStatus;
    }

    public void setCheckStatus(int CheckStatus) {
        this.CheckStatus = CheckStatus;
    }

    public String getLockUserId() {
        return LockUserId;
    }

    public void setLockUserId(String LockUserId) {
        this.LockUserId = LockUserId;
    }

    public String getLockUserName() {
        return LockUserName;
    }

    public void setLockUserName(String LockUserName) {
        this.LockUserName = LockUserName;
    }
}
