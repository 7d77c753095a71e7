/*
 * Carries one user's account name, password, session token, user and owner ids and codes, and
 * device name and UUID as eight independent strings; each getter returns exactly what its setter
 * last stored, nothing is validated or derived, and a field never set stays null.
 */
package com.zenvovio.rpsdk.business.user.vo;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class UserInfo implements Serializable {
    /**
     * None of the fields is transient, so password and token are part of the serialized form
     * whenever a UserInfo is written through Java serialization.
     */
    private String deviceName;
    private String deviceUUID;
    private String ownerCode;
    private String ownerID;
    private String password;
    private String token;
    private String userAccount;
    private String userID;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getOwnerCode() {
        return ownerCode;
    }

    public void setOwnerCode(String ownerCode) {
        this.ownerCode = ownerCode;
    }

    public String getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
