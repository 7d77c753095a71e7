/*
 * Carries the values saved for one competitor product: product id, store id, day price, sales
 * present text, picture paths and a date, all as strings except the path list. It has plain
 * getters and setters with no checks and no Parcelable support. Every field stays null until it is
 * set.
 */
package com.pelrinex.salesreport.model;

import java.util.List;

public class CompetitionSaveModel {

    private String ContendProductId;
    private String StoreId;
    private String DayPrice;
    private String SalesPresent;
    /**
     * The setter stores the given list reference rather than a copy, so later changes to that list
     * show through here.
     */
    private List<String> PicturePaths;
    /**
     * The date is held as a free-form string; its format is set by whoever fills it.
     */
    private String Date;

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getContendProductId() {
        return ContendProductId;
    }

    public void setContendProductId(String contendProductId) {
        ContendProductId = contendProductId;
    }

    public String getDayPrice() {
        return DayPrice;
    }

    public void setDayPrice(String dayPrice) {
        DayPrice = dayPrice;
    }

    public String getSalesPresent() {
        return SalesPresent;
    }

    public void setSalesPresent(String salesPresent) {
        SalesPresent = salesPresent;
    }

    public List<String> getPicturePaths() {
        return PicturePaths;
    }

    public void setPicturePaths(List<String> picturePaths) {
        PicturePaths = picturePaths;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
