/*
 * Holds six display values, a day price, a day stock count, a give quantity and a category's name,
 * count and price, all as Strings in a plain mutable object. It is not Parcelable, so it is passed
 * by reference in memory, not through a Parcel.
 */
package com.pelrinex.salesreport.model;

public class SalesPreviewModel {
    /**
     * Prices and counts are text here; this class does no formatting, parsing or null check.
     */
    private String DayPrice;
    private String DayStockCount;
    private String GiveQuantity;
    private String CategoryName;
    private String CategoryCount;
    private String CategoryPrice;

    public String getDayPrice() {
        return DayPrice;
    }

    public void setDayPrice(String dayPrice) {
        DayPrice = dayPrice;
    }

    public String getDayStockCount() {
        return DayStockCount;
    }

    public void setDayStockCount(String dayStockCount) {
        DayStockCount = dayStockCount;
    }

    public String getGiveQuantity() {
        return GiveQuantity;
    }

    public void setGiveQuantity(String giveQuantity) {
        GiveQuantity = giveQuantity;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getCategoryCount() {
        return CategoryCount;
    }

    public void setCategoryCount(String categoryCount) {
        CategoryCount = categoryCount;
    }

    public String getCategoryPrice() {
        return CategoryPrice;
    }

    public void setCategoryPrice(String categoryPrice) {
        CategoryPrice = categoryPrice;
    }
}
