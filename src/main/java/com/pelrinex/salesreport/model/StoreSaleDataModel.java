/*
 * Holds one user's name and id with three nested records, a CommodityRecord, a GiftRecord and a
 * CompetitiveRecord, and makes them Parcelable. The parcel order differs from the declaration
 * order: the two strings go first, then the three records. The Parcel constructor reads in that
 * write order, and that is the order to keep in step when fields change.
 */
package com.pelrinex.salesreport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreSaleDataModel implements Parcelable {

    /**
     * Each record field shares its name with its type; CommodityRecord.class below still means the
     * type, because a class literal names a type, never a field.
     */
    private CommodityRecord CommodityRecord;
    private GiftRecord GiftRecord;
    private String UserName;
    private String UserId;
    private CompetitiveRecord CompetitiveRecord;

    public CommodityRecord getCommodityRecord() {
        return CommodityRecord;
    }

    public void setCommodityRecord(CommodityRecord CommodityRecord) {
        this.CommodityRecord = CommodityRecord;
    }

    public GiftRecord getGiftRecord() {
        return GiftRecord;
    }

    public void setGiftRecord(GiftRecord GiftRecord) {
        this.GiftRecord = GiftRecord;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public CompetitiveRecord getCompetitiveRecord() {
        return CompetitiveRecord;
    }

    public void setCompetitiveRecord(CompetitiveRecord CompetitiveRecord) {
        this.CompetitiveRecord = CompetitiveRecord;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UserName);
        dest.writeString(this.UserId);
        // Each record is written with its class name, so a null record travels as null, and the
        // reader needs that class's loader to find its CREATOR.
        dest.writeParcelable(this.CommodityRecord, flags);
        dest.writeParcelable(this.GiftRecord, flags);

        dest.writeParcelable(this.CompetitiveRecord, flags);
    }

    public StoreSaleDataModel() {
    }

    protected StoreSaleDataModel(Parcel in) {
        this.UserName = in.readString();
        this.UserId = in.readString();
        this.CommodityRecord = in.readParcelable(CommodityRecord.class.getClassLoader());
        this.GiftRecord = in.readParcelable(GiftRecord.class.getClassLoader());

        this.CompetitiveRecord = in.readParcelable(CompetitiveRecord.class.getClassLoader());
    }

    public static final Creator<StoreSaleDataModel> CREATOR = new Creator<StoreSaleDataModel>() {
        @Override
        public StoreSaleDataModel createFromParcel(Parcel source) {
            return new StoreSaleDataModel(source);
        }

        @Override
        public StoreSaleDataModel[] newArray(int size) {
            return new StoreSaleDataModel[size];
        }
    };
}
