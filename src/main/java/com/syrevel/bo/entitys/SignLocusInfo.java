package com.syrevel.bo.entitys;

import java.io.Serializable;

/**
 * @description: TODO 签到实体
 */
public class SignLocusInfo implements Serializable {

    /**
     * Latitude and Longitude default to 0.0, which is a real position. An unset instance therefore
     * cannot be told apart from a point at 0, 0.
     */
    private double Latitude;//纬度
    private long TimeStamp;//时间戳
    private double Longitude;//经度

    /**
     * @description: TODO  获取纬度
     * @return
     */
    public double getLatitude() {
        return Latitude;
    }

    /**
     * @description: TODO  设置纬度
     * @param latitude
     */
    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    /**
     * @description: TODO  获取时间戳
     * @return
     */
    public long getTimeStamp() {
        return TimeStamp;
    }

    /**
     * @description: TODO 设置时间戳
     * @param timeStamp
     */
    public void setTimeStamp(long timeStamp) {
        TimeStamp = timeStamp;
    }

    /**
     * @description: TODO 获取经度
     * @return
     */
    public double getLongitude() {
        return Longitude;
    }

    /**
     * @description: TODO 设置经度
     * @param longitude
     */
    public void setLongitude(double longitude) {
        Longitude = longitude;
    }
}
