/*
 * Pairs one StoreSaleDataModel under All with a list of StoreSaleDataModel entries under Users,
 * and parcels both, All with writeParcelable and Users with writeTypedList, reading them back in
 * that same order.
 */
package com.pelrinex.salesreport.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StoreSaleData implements Parcelable {

    private StoreSaleDataModel All;
    private List<StoreSaleDataModel> Users;

    public StoreSaleDataModel getAll() {
        return All;
    }

    public void setAll(StoreSaleDataModel All) {
        this.All = All;
    }

    public List<StoreSaleDataModel> getUsers() {
        return Users;
    }

    public void setUsers(List<StoreSaleDataModel> Users) {
        this.Users = Users;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.All, flags);
        // writeTypedList stores only the size and each element's contents, not class names, so
        // every element is rebuilt through StoreSaleDataModel.CREATOR; a null list reads back as
        // null.
        dest.writeTypedList(this.Users);
    }

    public StoreSaleData() {
    }

    protected StoreSaleData(Parcel in) {
        this.All = in.readParcelable(StoreSaleDataModel.class.getClassLoader());
        this.Users = in.createTypedArrayList(StoreSaleDataModel.CREATOR);
    }

    public static final Creator<StoreSaleData> CREATOR = new Creator<StoreSaleData>() {
        @Override
        public StoreSaleData createFromParcel(Parcel source) {
            return new StoreSaleData(source);
        }

        @Override
        public StoreSaleData[] newArray(int size) {
            return new StoreSaleData[size];
        }
    };
}
