/*
 * Serializable record of one store's details, filled through setters and read back through getters
 * when a store is being chosen. Each getter returns its field unchanged except getBrandName, which
 * turns a null brand into an empty string. Because the class implements Serializable, an instance
 * can be written out whole with Java serialization.
 */
package com.pelrinex.salesreport;

import java.io.Serializable;

/**
 * 描述:用于选择门店的时候获得门店数据
 * **/

public class SaleReportChooseStore implements Serializable {

    /**
     * Every String field stays null until its setter runs.
     */
    private String StoreId;
    private String StoreThumb;
    private String StoreThumbBig;
    private String StoreCode;
    private String StoreName;
    private String StoreAddress;

    private String BrandName;
    private String CityName;
    private String PostCode;
    private String Organize;
    private String StoreType;
    private String DealerName;
    /**
     * Kept as an int with no range check, so getIsOwn returns whatever value was set, defaulting
     * to 0.
     */
    private int IsOwn;
    /**
     * The boolean property uses the isPerfect/setPerfect accessor pair rather than getIsPerfect,
     * following the bean convention for booleans.
     */
    private boolean IsPerfect;

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getStoreThumb() {
        return StoreThumb;
    }

    public void setStoreThumb(String storeThumb) {
        StoreThumb = storeThumb;
    }

    public String getStoreThumbBig() {
        return StoreThumbBig;
    }

    public void setStoreThumbBig(String storeThumbBig) {
        StoreThumbBig = storeThumbBig;
    }

    public String getBrandName() {
        // Null is replaced by "" and written back into the field, so after the first call the
        // field itself is non-null; a store whose brand was never set yields "" here, while the
        // other getters would return null.
        if (BrandName == null) {
            BrandName = "";
        }
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getStoreAddress() {
        return StoreAddress;
    }

    public void setStoreAddress(String storeAddress) {
        StoreAddress = storeAddress;
    }

    public int getIsOwn() {
        return IsOwn;
    }

    public void setIsOwn(int isOwn) {
        IsOwn = isOwn;
    }

    public boolean isPerfect() {
        return IsPerfect;
    }

    public void setPerfect(boolean perfect) {
        IsPerfect = perfect;
    }

    public String getStoreCode() {
        return StoreCode;
    }

    public void setStoreCode(String storeCode) {
        StoreCode = storeCode;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }

    public String getOrganize() {
        return Organize;
    }

    public void setOrganize(String organize) {
        Organize = organize;
    }

    public String getStoreType() {
        return StoreType;
    }

    public void setStoreType(String storeType) {
        StoreType = storeType;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getDealerName() {
        return DealerName;
    }

    public void setDealerName(String dealerName) {
        DealerName = dealerName;
    }
}
