/*
 * Pairs a vendor ID with a vendor name, both plain Strings that are set and read without any
 * checks.
 */
package com.zenvovio.retailplus.mnt.bean;

public class GetVendorsBean {

    private String VendorId;
    private String VendorName;

    public String getVendorId() {
        return VendorId;
    }

    public void setVendorId(String VendorId) {
        this.VendorId = VendorId;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String VendorName) {
        this.VendorName = VendorName;
    }
}
