/*
 * Holds an amount and a quantity, both as strings, plus a submitted flag. It is parcelled as two
 * strings followed by one byte for the flag, and the Parcel constructor reads them back in the
 * same order. Both strings may be null, and readString returns them as null.
 */
package com.pelrinex.salesreport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommodityRecord implements Parcelable {

    private String Amount;
    private String Quantity;
    /**
     * Defaults to false until it is set.
     */
    private boolean IsSubmit;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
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
        dest.writeString(this.Amount);
        dest.writeString(this.Quantity);
        // The boolean is written as byte 1 or 0. Reading treats any nonzero byte as true.
        dest.writeByte(this.IsSubmit ? (byte) 1 : (byte) 0);
    }

    public CommodityRecord() {
    }

    /**
     * Amount, then Quantity, then the flag byte, in the same order as writeToParcel.
     */
    protected CommodityRecord(Parcel in) {
        this.Amount = in.readString();
        this.Quantity = in.readString();
        this.IsSubmit = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CommodityRecord> CREATOR = new Parcelable.Creator<CommodityRecord>() {
        @Override
        public CommodityRecord createFromParcel(Parcel source) {
            return new CommodityRecord(source);
        }

        @Override
        public CommodityRecord[] newArray(int size) {
            return new CommodityRecord[size];
        }
    };
}
