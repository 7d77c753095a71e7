/*
 * Describes one camera attached to a store: how to reach it, the keys and channel used to play it,
 * its platform type, playback mode and online state. It is a plain serializable record of get/set
 * pairs with no logic. Which connection fields are filled depends on the platform type, as the
 * field notes show. The class checks no combination, so a caller has to branch on getPlatformType
 * before reading platform-specific fields.
 */
package com.module.retail.bean;

import java.io.Serializable;

public class LongRangeModel implements Serializable {

    /**
     * AccessToken, AppKey, AppSecret and ValidateCode are plain string fields, so they are
     * included wherever this object is serialized.
     */
    private String AccessToken;
    private String CaptureUrl;
    private String Id;// id
    private String Area;//"摄像头所在区域",    // 长推
    private String AppKey;//"摄像头app key",
    private String AppSecret;//"摄像头app secret",
    private String CameraLink;//"摄像头设备地址",//萤石云
    private String CameraName;//"摄像头名称",  //萤石云
    /**
     * CameraNo and ChannelNo are strings, so a channel such as "1" must be parsed before it is
     * passed anywhere that expects a number.
     */
    private String CameraNo;//"摄像头编号",
    private String ChannelNo;// "摄像头通道号",
    private String DeviceSerial;//"萤石云设备序列号",
    /**
     * IsDeleted is read through isIsDeleted, so name-based property lookup sees it as isDeleted.
     */
    private boolean IsDeleted;//"是否删除",
    private String OwnerId;//"拥有者id(数据拥有者)",
    /**
     * Missing PlatformType and PlayMode values read as 0, which the notes map to the default
     * platform and to live monitoring.
     */
    private int PlatformType;//摄像头平台类型(0:默认,1:萤石云,2:长推)
    private int PlayMode;//"0:实时监控,1:历史录像",
    /**
     * Status 2 is distinct from 0. A test such as getStatus() != 1 treats both as unavailable,
     * while a test for == 0 misses unconfigured cameras. A record with no Status value reads as 0.
     */
    private int Status;//是否在线(0:否,1:是,2:未配置)
    private String StoreId;
    /**
     * VMTopics is typed Object, so its runtime shape is whatever the deserializer built; check the
     * type before casting.
     */
    private Object VMTopics;
    private String ValidateCode;//摄像头验证码,
    private String AddDate;
    private String AddUserId;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public String getCaptureUrl() {
        return CaptureUrl;
    }

    public void setCaptureUrl(String captureUrl) {
        CaptureUrl = captureUrl;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public int getPlatformType() {
        return PlatformType;
    }

    public void setPlatformType(int platformType) {
        PlatformType = platformType;
    }

    public String getCameraNo() {
        return CameraNo;
    }

    public void setCameraNo(String cameraNo) {
        CameraNo = cameraNo;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getCameraName() {
        return CameraName;
    }

    public void setCameraName(String cameraName) {
        CameraName = cameraName;
    }

    public Object getVMTopics() {
        return VMTopics;
    }

    public void setVMTopics(Object VMTopics) {
        this.VMTopics = VMTopics;
    }

    public int getPlayMode() {
        return PlayMode;
    }

    public void setPlayMode(int playMode) {
        PlayMode = playMode;
    }

    public String getCameraLink() {
        return CameraLink;
    }

    public void setCameraLink(String cameraLink) {
        CameraLink = cameraLink;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public String getAppSecret() {
        return AppSecret;
    }

    public void setAppSecret(String appSecret) {
        AppSecret = appSecret;
    }

    public String getDeviceSerial() {
        return DeviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        DeviceSerial = deviceSerial;
    }

    public String getChannelNo() {
        return ChannelNo;
    }

    public void setChannelNo(String channelNo) {
        ChannelNo = channelNo;
    }

    public String getValidateCode() {
        return ValidateCode;
    }

    public void setValidateCode(String validateCode) {
        ValidateCode = validateCode;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String ownerId) {
        OwnerId = ownerId;
    }

    public String getAddUserId() {
        return AddUserId;
    }

    public void setAddUserId(String addUserId) {
        AddUserId = addUserId;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }
}
