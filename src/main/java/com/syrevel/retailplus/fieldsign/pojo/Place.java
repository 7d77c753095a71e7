package com.syrevel.retailplus.fieldsign.pojo;

import com.amap.api.services.core.PoiItem;


/**
 * A place offered for a store's position: either the first row (the located address, with
 * its coordinates) or a POI found nearby. Selected marks the row the user picked.
 */
public class Place {
    private String address;
    private double latitude;
    private double longitude;
    private PoiItem poiItem;
    private boolean selected;
    private boolean frist;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFrist() {
        return frist;
    }

    public void setIsFrist(boolean frist) {
        this.frist = frist;
    }

}
