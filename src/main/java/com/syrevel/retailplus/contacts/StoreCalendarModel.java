/*
 * One planned store entry from the calendar response, holding its id, plan date, vendor, category,
 * store and user fields, and a status code.
 */
package com.syrevel.retailplus.contacts;

public class StoreCalendarModel {
    /**
     * Passed as the "Id" extra when the entry's row is tapped.
     */
    private String MRDID;
    /**
     * Arrives in the server's format and is overwritten with a yyyy-MM-dd string before any
     * filtering or display.
     */
    private String PlanDate;
    private String VendorName;
    private String MCID;
    /**
     * Shown as the type text in each list row.
     */
    private String MntCategory;
    private String StoreId;
    private String StoreName;
    private String UserName;
    private int MntStatus;

    public String getMRDID() {
        return MRDID;
    }

    public void setMRDID(String MRDID) {
        this.MRDID = MRDID;
    }

    public String getPlanDate() {
        return PlanDate;
    }

    public void setPlanDate(String planDate) {
        PlanDate = planDate;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String vendorName) {
        VendorName = vendorName;
    }

    public String getMCID() {
        return MCID;
    }

    public void setMCID(String MCID) {
        this.MCID = MCID;
    }

    public String getMntCategory() {
        return MntCategory;
    }

    public void setMntCategory(String mntCategory) {
        MntCategory = mntCategory;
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

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getMntStatus() {
        return MntStatus;
    }

    public void setMntStatus(int mntStatus) {
        MntStatus = mntStatus;
    }
}
