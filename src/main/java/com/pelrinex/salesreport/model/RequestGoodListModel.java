/*
 * Holds a store id, user id and date as text and makes them Parcelable; the three strings are
 * written and read in one order, store, user, date, and each may be null because writeString and
 * readString carry null through.
 */
package com.pelrinex.salesreport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestGoodListModel implements Parcelable {

    private String StoreId;
    private String UserId;
    private String Date;

    public String getStoreId() {
        return StoreId;
    }

    /**
     * The parameter shares the field's name, so this. is what makes the assignment reach the field
     * instead of the parameter.
     */
    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.StoreId);
        dest.writeString(this.UserId);
        dest.writeString(this.Date);
    }

    public RequestGoodListModel() {
    }

    /**
     * All three values are Strings, so swapping two reads here would silently swap their values
     * instead of failing.
     */
    protected RequestGoodListModel(Parcel in) {
        this.StoreId = in.readString();
        this.UserId = in.readString();
        this.Date = in.readString();
    }

    public static final Creator<RequestGoodListModel> CREATOR = new Creator<RequestGoodListModel>() {
        @Override
        public RequestGoodListModel createFromParcel(Parcel source) {
            return new RequestGoodListModel(source);
        }

        @Override
        public RequestGoodListModel[] newArray(int size) {
            return new RequestGoodListModel[size];
        }
    };
}
