/*
 * Holds an issue's contact and store-location text in five independent String fields with plain
 * accessors. Nothing is validated, trimmed or derived, so each field is null until its setter
 * runs, and each getter returns exactly what was last stored.
 */
package com.zenvovio.maintainsdk.business.maintenance.vo;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class MTNContactInfo implements Serializable {
    private String contactName;
    private String contactPhone;
    private String desc;
    private String storeAddress;
    /**
     * The post code is kept as a String, so leading zeros survive, and no format is checked.
     */
    private String storePostCode;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getStorePostCode() {
        return storePostCode;
    }

    public void setStorePostCode(String storePostCode) {
        this.storePostCode = storePostCode;
    }
}
