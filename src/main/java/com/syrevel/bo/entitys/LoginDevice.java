/*
 * Records one device a login came from: its record id, name, type, unique id and last login date,
 * all held as strings. The accessors store and return values unchanged, so the date is not parsed
 * or checked here, and any field never set reads as null.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class LoginDevice implements Serializable {
    private String LoginDeviceId;
    private String DeviceName;
    private String DeviceType;
    private String DeviceUUID;
    private String LastLoginDate;

    public String getDeviceName() {
        return this.DeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.DeviceName = deviceName;
    }

    public String getDeviceType() {
        return this.DeviceType;
    }

    public void setDeviceType(String deviceType) {
        this.DeviceType = deviceType;
    }

    public String getDeviceUUID() {
        return this.DeviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.DeviceUUID = deviceUUID;
    }

    public String getLastLoginDate() {
        return this.LastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.LastLoginDate = lastLoginDate;
    }

    public String getLoginDeviceId() {
        return this.LoginDeviceId;
    }

    public void setLoginDeviceId(String loginDeviceId) {
        this.LoginDeviceId = loginDeviceId;
    }
}
