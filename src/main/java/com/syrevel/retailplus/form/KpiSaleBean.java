/*
 * Plain holder of eleven String values: store, user and owner ids, a time range, and a set of
 * figures beside target figures. Each field has only a getter and setter, with no defaults,
 * parsing or checks, so an unset value reads null.
 */
package com.syrevel.retailplus.form;

/**
 * Unlike FormDraftBean and FormInfoBean it does not implement Serializable, so as it stands it
 * cannot be put into an Intent as a Serializable extra.
 */
public class KpiSaleBean {


    private String StoreId;
    private String UserId;
    private String OwnerId;
    /**
     * TimeRange is one string; how its start and end are written is not defined here.
     */
    private String TimeRange;
    /**
     * Volumes and quantities are kept as text, so any sum or comparison needs the caller to parse
     * them and to decide what empty or malformed strings mean.
     */
    private String SalesVolumeData;
    private String TransQuantity;
    private String TransSummary;
    private String TrafficData;
    private String TargetSalesVolume;
    private String TargetProductQuantity;
    private String TargetTrafficTransQuantity;

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String OwnerId) {
        this.OwnerId = OwnerId;
    }

    public String getTimeRange() {
        return TimeRange;
    }

    public void setTimeRange(String TimeRange) {
        this.TimeRange = TimeRange;
    }

    public String getSalesVolumeData() {
        return SalesVolumeData;
    }

    public void setSalesVolumeData(String SalesVolumeData) {
        this.SalesVolumeData = SalesVolumeData;
    }

    public String getTransQuantity() {
        return TransQuantity;
    }

    public void setTransQuantity(String TransQuantity) {
        this.TransQuantity = TransQuantity;
    }

    public String getTransSummary() {
        return TransSummary;
    }

    public void setTransSummary(String TransSummary) {
        this.TransSummary = TransSummary;
    }

    public String getTrafficData() {
        return TrafficData;
    }

    public void setTrafficData(String TrafficData) {
        this.TrafficData = TrafficData;
    }

    public String getTargetSalesVolume() {
        return TargetSalesVolume;
    }

    public void setTargetSalesVolume(String TargetSalesVolume) {
        this.TargetSalesVolume = TargetSalesVolume;
    }

    public String getTargetProductQuantity() {
        return TargetProductQuantity;
    }

    public void setTargetProductQuantity(String TargetProductQuantity) {
        this.TargetProductQuantity = TargetProductQuantity;
    }

    public String getTargetTrafficTransQuantity() {
        return TargetTrafficTransQuantity;
    }

    public void setTargetTrafficTransQuantity(String TargetTrafficTransQuantity) {
        this.TargetTrafficTransQuantity = TargetTrafficTransQuantity;
    }
}
