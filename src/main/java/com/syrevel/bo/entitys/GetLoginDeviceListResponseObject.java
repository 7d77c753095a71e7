package com.syrevel.bo.entitys;

import java.util.List;

import java.io.Serializable;

/**
 * The devices that logged in to the account (GetLoginDeviceList).
 */
public class GetLoginDeviceListResponseObject implements Serializable {
    private List<LoginDevice> Devices;

    public List<LoginDevice> getDevices() {
        return Devices;
    }

    public void setDevices(List<LoginDevice> Devices) {
        this.Devices = Devices;
    }
}
