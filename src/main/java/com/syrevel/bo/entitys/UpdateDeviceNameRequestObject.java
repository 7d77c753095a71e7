package com.syrevel.bo.entitys;

import java.io.Serializable;

/**
 * @description: TODO 修改设备名称实体
 */
public class UpdateDeviceNameRequestObject implements Serializable {

    /**
     * Both fields stay null until set. The names as spelled, including the capital ID, are what
     * Java serialization records.
     */
    private String DeviceID;//设备唯一
    private String DeviceName;//设备名称

    /**
     * @description: TODO 获得设备唯一
     * @return
     */
    public String getDeviceID() {
        return DeviceID;
    }

    /**
     * @description: TODO 设置设备唯一
     * @param deviceID
     */
    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    /**
     * @description: TODO 获得设备名称
     * @return
     */
    public String getDeviceName() {
        return DeviceName;
    }

    /**
     * @description: TODO 设置设备名称
     * @param deviceName
     */
    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }
}
