/*
 * Holds a quantity string and a submitted flag for a competitor record. It is parcelled as a
 * string followed by a byte, and read back in that order. A null quantity comes back as null.
 */
package com.pelrinex.salesreport.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 竞品修改记录
 *
 */
public class CompetitiveRecord implements Parcelable {
    private String Quantity;
    /**
     * Defaults to false until set.
     */
    private boolean IsSubmit;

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
        dest.writeString(this.Quantity);
        // Stored as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(this.IsSubmit ? (byte) 1 : (byte) 0);
    }

    public CompetitiveRecord() {
    }

    /**
     * The read order must match writeToParcel: Quantity first, then the flag.
     */
    protected CompetitiveRecord(Parcel in) {
        this.Quantity = in.readString();
        this.IsSubmit = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CompetitiveRecord> CREATOR = new Parcelable.Creator<CompetitiveRecord>() {
        @Override
        public CompetitiveRecord createFromParcel(Parcel source) {
            return new CompetitiveRecord(source);
        }

        @Override
        public CompetitiveRecord[] newArray(int size) {
            return new CompetitiveRecord[size];
        }
    };
}
