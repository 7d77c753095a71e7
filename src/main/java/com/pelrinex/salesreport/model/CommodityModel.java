/*
 * One commodity line made of an int sale quantity and a float unit price. It is parcelled as an
 * int followed by a float and read back in the same order. GoodsSalesAdapter sets both fields to
 * -1 to mark a placeholder row, and GridLayoutAdapter shows such a row as "-- --".
 */
package com.pelrinex.salesreport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommodityModel implements Parcelable {

    private int SaleQuantity;
    /**
     * The adapters treat exactly -1 as "no price", as they do for SaleQuantity.
     */
    private float UnitPrice;

    public int getSaleQuantity() {
        return SaleQuantity;
    }

    public void setSaleQuantity(int saleQuantity) {
        SaleQuantity = saleQuantity;
    }

    public float getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(float unitPrice) {
        UnitPrice = unitPrice;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.SaleQuantity);
        dest.writeFloat(this.UnitPrice);
    }

    public CommodityModel() {
    }

    /**
     * The reads must follow the write order: the int first, then the float.
     */
    protected CommodityModel(Parcel in) {
        this.SaleQuantity = in.readInt();
        this.UnitPrice = in.readFloat();
    }

    public static final Parcelable.Creator<CommodityModel> CREATOR = new Parcelable.Creator<CommodityModel>() {
        @Override
        public CommodityModel createFromParcel(Parcel source) {
            return new CommodityModel(source);
        }

        @Override
        public CommodityModel[] newArray(int size) {
            return new CommodityModel[size];
        }
    };
}
