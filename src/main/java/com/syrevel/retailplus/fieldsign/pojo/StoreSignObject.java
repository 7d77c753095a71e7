/*
 * Holds one sign-in record as a Serializable bean: the sign-in, user and store IDs, the store
 * name, the sign-in date, links to the full-size photo and its thumbnail, an address and a remark.
 * All nine values are strings, held through plain getters and setters with no checks. These
 * records fill the Data array of GetStoreSignInResponseObject.
 */
package com.syrevel.retailplus.fieldsign.pojo;

import java.io.Serializable;

public class StoreSignObject implements Serializable {

    private String SignInId;        // 签到ID
    private String UserId;          // 用户ID
    private String StoreId;         // 门店ID
    private String StoreName;       // 门店名称
    /**
     * The date is kept as the raw string received; nothing here parses it or checks its format.
     */
    private String AddDate;         // 签到日期
    /**
     * FileUrl and FileThumbUrl are separate strings, and nothing here ties one to the other.
     */
    private String FileUrl;         // 签到照片原图链接
    private String FileThumbUrl;    // 签到照片缩略图链接
    private String GPSAddress;      // 地址
    private String Remark;          // 备注

    public String getSignInId() {
        return SignInId;
    }

    public void setSignInId(String signInId) {
        SignInId = signInId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getFileThumbUrl() {
        return FileThumbUrl;
    }

    public void setFileThumbUrl(String fileThumbUrl) {
        FileThumbUrl = fileThumbUrl;
    }

    public String getGPSAddress() {
        return GPSAddress;
    }

    /**
     * The parameter has the same name as the field, so "this." is needed; without it the line
     * would assign the parameter to itself and leave the field unchanged.
     */
    public void setGPSAddress(String GPSAddress) {
        this.GPSAddress = GPSAddress;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    @Override
    public String toString() {
        // Lists all nine fields, each in single quotes. Java string concatenation prints an unset
        // field as the text null, for example SignInId='null'.
        return "StoreSignObject{" +
                "SignInId='" + SignInId + '\'' +
                ", UserId='" + UserId + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", StoreName='" + StoreName + '\'' +
                ", AddDate='" + AddDate + '\'' +
                ", FileUrl='" + FileUrl + '\'' +
                ", FileThumbUrl='" + FileThumbUrl + '\'' +
                ", GPSAddress='" + GPSAddress + '\'' +
                ", Remark='" + Remark + '\'' +
                '}';
    }
}
