/*
 * Holds a store's GPS record: coordinates, an address, a source label, an approval id and a change
 * flag. It is Serializable, and each accessor reads or writes one field.
 */
package com.module.retail.bean;

import java.io.Serializable;

public class StoreGPSBean implements Serializable{

    /**
     * Read through isChangeGps and set through setChangeGps; false by default.
     */
    private boolean IsChangeGps;
    private String ApprovalId;
    private String GPSAddress;
    private String StoreId;
    private String GPSSorce;
    /**
     * Latitude and Longitude default to 0.0, so an unset location cannot be told apart from the
     * point at zero latitude and longitude.
     */
    private double Latitude;
    private double Longitude;

    public boolean isChangeGps() {
        return IsChangeGps;
    }

    public void setChangeGps(boolean changeGps) {
        IsChangeGps = changeGps;
    }

    public String getApprovalId() {
        return ApprovalId;
    }

    public void setApprovalId(String approvalId) {
        ApprovalId = approvalId;
    }

    public String getGPSAddress() {
        return GPSAddress;
    }

    public void setGPSAddress(String GPSAddress) {
        this.GPSAddress = GPSAddress;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getGPSSorce() {
        return GPSSorce;
    }

    public void setGPSSorce(String GPSSorce) {
        this.GPSSorce = GPSSorce;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }
}
