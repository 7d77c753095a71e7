/*
 * Wraps a sign, an int code, a description, two counts held as text and one CategoryModel payload,
 * and makes them Parcelable. A Parcel carries no field names, so writeToParcel and the Parcel
 * constructor must list the six values in the same order and with matching types. CREATOR is the
 * static field Android calls to rebuild the object from a Parcel.
 */
package com.pelrinex.salesreport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsListCategoryModel implements Parcelable {

    private String Sign;
    /**
     * Defaults to 0 when never set, and travels through writeInt, so an unset code comes back as 0
     * rather than null.
     */
    private int Code;
    private String Desc;
    private String SearchCount;
    private CategoryModel Data;
    private String TotalCount;

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getSearchCount() {
        return SearchCount;
    }

    public void setSearchCount(String searchCount) {
        SearchCount = searchCount;
    }

    public CategoryModel getData() {
        return Data;
    }

    public void setData(CategoryModel data) {
        Data = data;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Sign);
        dest.writeInt(this.Code);
        dest.writeString(this.Desc);
        dest.writeString(this.SearchCount);
        // writeParcelable records the payload's class name before its contents; a null Data is
        // written as a null marker and reads back as null.
        dest.writeParcelable(this.Data, flags);
        dest.writeString(this.TotalCount);
    }

    public GoodsListCategoryModel() {
    }

    protected GoodsListCategoryModel(Parcel in) {
        this.Sign = in.readString();
        this.Code = in.readInt();
        this.Desc = in.readString();
        this.SearchCount = in.readString();
        // The class loader lets readParcelable resolve CategoryModel from the written class name
        // and find its CREATOR.
        this.Data = in.readParcelable(CategoryModel.class.getClassLoader());
        this.TotalCount = in.readString();
    }

    public static final Creator<GoodsListCategoryModel> CREATOR = new Creator<GoodsListCategoryModel>() {
        @Override
        public GoodsListCategoryModel createFromParcel(Parcel source) {
            return new GoodsListCategoryModel(source);
        }

        @Override
        public GoodsListCategoryModel[] newArray(int size) {
            return new GoodsListCategoryModel[size];
        }
    };
}
