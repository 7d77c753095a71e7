/*
 * Holds five text values for one product, store and date in a plain mutable object with a getter
 * and setter per field, and has no Parcelable support.
 */
package com.pelrinex.salesreport.model;

public class GiftSaveModel {

    private String ProductId;
    /**
     * The quantity and stock values are Strings, not numbers; nothing here parses or checks them,
     * so null, empty or non-numeric text is accepted as is.
     */
    private String GiveQuantity;
    private String DayStock;
    private String StoreId;
    private String Date;

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getGiveQuantity() {
        return GiveQuantity;
    }

    public void setGiveQuantity(String giveQuantity) {
        GiveQuantity = giveQuantity;
    }

    public String getDayStock() {
        return DayStock;
    }

    public void setDayStock(String dayStock) {
        DayStock = dayStock;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
