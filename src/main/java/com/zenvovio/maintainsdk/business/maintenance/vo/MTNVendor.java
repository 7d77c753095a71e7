/*
 * Holds one vendor for the maintenance screens: its id, its name, a count and a selection flag,
 * with plain getters and setters.
 */
package com.zenvovio.maintainsdk.business.maintenance.vo;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class MTNVendor implements Serializable {
    private int count;
    private String id;
    private String vendorName;
    private boolean isSelected;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    /**
     * The getter is named getIsSelected rather than isSelected, so bean-style tools see the
     * property as isSelected, which matches the setter's name.
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
