/*
 * Holds a notice-detail response envelope and lets Android pass it between components as a
 * Parcelable. The envelope carries a sign, an int code, a description, two counts kept as strings
 * and a nested NoticeDetailList. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.syrevel.im.activity;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeDetailData implements Parcelable {

    private String Sign;
    private int Code;
    private String Desc;
    /**
     * SearchCount and TotalCount are strings here, while NoticeDetailList keeps its own TotalCount
     * as an int.
     */
    private String SearchCount;
    private NoticeDetailList Data;
    private String TotalCount;

    public String getSign() {
        return Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getSearchCount() {
        return SearchCount;
    }

    public void setSearchCount(String SearchCount) {
        this.SearchCount = SearchCount;
    }

    public NoticeDetailList getData() {
        return Data;
    }

    public void setData(NoticeDetailList Data) {
        this.Data = Data;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String TotalCount) {
        this.TotalCount = TotalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order Sign, Code, Desc, SearchCount, Data, TotalCount must match the read
        // order below exactly. Changing a field on one side only shifts every later read onto the
        // wrong value.
        dest.writeString(this.Sign);
        dest.writeInt(this.Code);
        dest.writeString(this.Desc);
        dest.writeString(this.SearchCount);
        // writeParcelable records the nested object's class name before its contents, and a null
        // Data is written as null so it reads back as null.
        dest.writeParcelable(this.Data, flags);
        dest.writeString(this.TotalCount);
    }

    public NoticeDetailData() {
    }

    protected NoticeDetailData(Parcel in) {
        this.Sign = in.readString();
        this.Code = in.readInt();
        this.Desc = in.readString();
        this.SearchCount = in.readString();
        // The class loader of NoticeDetailList lets readParcelable resolve the nested type by the
        // class name stored in the parcel.
        this.Data = in.readParcelable(NoticeDetailList.class.getClassLoader());
        this.TotalCount = in.readString();
    }

    public static final Creator<NoticeDetailData> CREATOR = new Creator<NoticeDetailData>() {
        @Override
        public NoticeDetailData createFromParcel(Parcel source) {
            return new NoticeDetailData(source);
        }

        @Override
        public NoticeDetailData[] newArray(int size) {
            return new NoticeDetailData[size];
        }
    };
}
