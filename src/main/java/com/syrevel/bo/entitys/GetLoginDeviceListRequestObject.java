/*
 * Pairs a single LoginDeviceModel held in Devices with an isProtect flag. The flag starts false,
 * and its accessors isProtect and setProtect make it the bean property protect.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetLoginDeviceListRequestObject implements Serializable {
    private LoginDeviceModel Devices;
    private boolean isProtect;

    public boolean isProtect() {
        return isProtect;
    }

    public void setProtect(boolean protect) {
        isProtect = protect;
    }

    public LoginDeviceModel getDevices() {
        return Devices;
    }

    public void setDevices(LoginDeviceModel value) {
        this.Devices = value;
    }
}
