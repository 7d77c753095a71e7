/*
 * Gathers what a login call sends: user name and password, a verify code, an owner id, and device
 * details (a numeric device type, system and app version strings, model, device id and name).
 * Values pass through the setters unchanged. Nothing here trims, checks or fills in defaults.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class LoginRequestObject implements Serializable {
    private String UserName;
    private String PassWord;
    /**
     * The only non-string field. As an int it reads 0 when never set, while every other field
     * reads null.
     */
    private int DeviceType;
    private String SystemVersion;
    private String AppVersion;
    private String MobileModel;
    private String OwnerId;
    /**
     * Held separately from the password with no link between them; nothing in this class requires
     * either one.
     */
    private String VerifyCode;
    private String DeviceID;
    private String DeviceName;


    public String getPassWord() {
        return this.PassWord;
    }

    public void setPassWord(String passWord) {
        this.PassWord = passWord;
    }

    public String getDeviceID() {
        return this.DeviceID;
    }

    public void setDeviceID(String deviceID) {
        this.DeviceID = deviceID;
    }

    public String getDeviceName() {
        return this.DeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.DeviceName = deviceName;
    }

    public String getVerifyCode() {
        return this.VerifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.VerifyCode = verifyCode;
    }

    public String getUserName() {
        return this.UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public int getDeviceType() {
        return this.DeviceType;
    }

    public void setDeviceType(int deviceType) {
        this.DeviceType = deviceType;
    }

    public String getAppVersion() {
        return this.AppVersion;
    }

    public void setAppVersion(String appVersion) {
        this.AppVersion = appVersion;
    }

    public String getSystemVersion() {
        return this.SystemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.SystemVersion = systemVersion;
    }

    public String getMobileModel() {
        return this.MobileModel;
    }

    public void setMobileModel(String mobileModel) {
        this.MobileModel = mobileModel;
    }

    public String getOwnerId() {
        return this.OwnerId;
    }

    public void setOwnerId(String ownerId) {
        this.OwnerId = ownerId;
    }
}
