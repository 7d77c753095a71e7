/*
 * Wraps a sign, an int code, a description, two counts held as text and one StoreSaleData payload,
 * and makes them Parcelable so the whole report, nested data included, can pass through a Parcel.
 * The six values are written and read in one fixed order. The nested payload is handled by
 * StoreSaleData's own writeToParcel and CREATOR.
 */
package com.pelrinex.salesreport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SaleReportCategoryModel implements Parcelable {

    private String Sign;
    private int Code;
    private String Desc;
    /**
     * SearchCount and TotalCount are text, not numbers; nothing here parses them or checks that
     * they agree.
     */
    private String SearchCount;
    private StoreSaleData Data;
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

    public StoreSaleData getData() {
        return Data;
    }

    public void setData(StoreSaleData Data) {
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
        dest.writeString(this.Sign);
        dest.writeInt(this.Code);
        dest.writeString(this.Desc);
        dest.writeString(this.SearchCount);
        // Writes StoreSaleData's class name and then calls its writeToParcel; a null Data reads
        // back as null.
        dest.writeParcelable(this.Data, flags);
        dest.writeString(this.TotalCount);
    }

    public SaleReportCategoryModel() {
    }

    protected SaleReportCategoryModel(Parcel in) {
        this.Sign = in.readString();
        this.Code = in.readInt();
        this.Desc = in.readString();
        this.SearchCount = in.readString();
        // The class loader lets the Parcel resolve StoreSaleData from the written class name; its
        // CREATOR then rebuilds the All entry and the Users list.
        this.Data = in.readParcelable(StoreSaleData.class.getClassLoader());
        this.TotalCount = in.readString();
    }

    public static final Creator<SaleReportCategoryModel> CREATOR = new Creator<SaleReportCategoryModel>() {
        @Override
        public SaleReportCategoryModel createFromParcel(Parcel source) {
            return new SaleReportCategoryModel(source);
        }

        @Override
        public SaleReportCategoryModel[] newArray(int size) {
            return new SaleReportCategoryModel[size];
        }
    };
}
