/*
 * Holds a consumption count and a day stock as strings, plus a submitted flag for a gift record.
 * It is parcelled as two strings and a byte, in the order ConsumptionCount, DayStock, flag, and
 * read back in the same order.
 */
package com.pelrinex.salesreport.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 赠品修改记录
 *
 */
public class GiftRecord implements Parcelable {

    private String ConsumptionCount;
    private String DayStock;
    /**
     * Defaults to false until set.
     */
    private boolean IsSubmit;

    public String getConsumptionCount() {
        return ConsumptionCount;
    }

    public void setConsumptionCount(String consumptionCount) {
        ConsumptionCount = consumptionCount;
    }

    public String getDayStock() {
        return DayStock;
    }

    public void setDayStock(String dayStock) {
        DayStock = dayStock;
    }

    public boolean isSubmit() {
        return IsSubmit;
    }

    public void setSubmit(boolean submit) {
        IsSubmit = submit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ConsumptionCount);
        dest.writeString(this.DayStock);
        // Written as byte 1 or 0. Any nonzero byte reads back as true.
        dest.writeByte(this.IsSubmit ? (byte) 1 : (byte) 0);
    }

    public GiftRecord() {
    }

    /**
     * The reads must follow writeToParcel exactly; swapping the two string reads would swap the
     * values.
     */
    protected GiftRecord(Parcel in) {
        this.ConsumptionCount = in.readString();
        this.DayStock = in.readString();
        this.IsSubmit = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GiftRecord> CREATOR = new Parcelable.Creator<GiftRecord>() {
        @Override
        public GiftRecord createFromParcel(Parcel source) {
            return new GiftRecord(source);
        }

        @Override
        public GiftRecord[] newArray(int size) {
            return new GiftRecord[size];
        }
    };
}
