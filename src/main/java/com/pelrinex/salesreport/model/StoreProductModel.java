/*
 * Groups a product id, its CommodityModel list, an int day stock, a date and a store id in a plain
 * mutable object without Parcelable support.
 */
package com.pelrinex.salesreport.model;

import java.util.List;

public class StoreProductModel {

    private String ProductId;


    private List<CommodityModel> Commodities;
    /**
     * DayStock is an int here, so it defaults to 0 and cannot be null, unlike the String DayStock
     * in other models.
     */
    private int DayStock;
    private String Date;
    private String StoreId;



    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public List<CommodityModel> getCommodities() {
        return Commodities;
    }

    public void setCommodities(List<CommodityModel> Commodities) {
        this.Commodities = Commodities;
    }

    public int getDayStock() {
        return DayStock;
    }

    public void setDayStock(int DayStock) {
        this.DayStock = DayStock;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

}
