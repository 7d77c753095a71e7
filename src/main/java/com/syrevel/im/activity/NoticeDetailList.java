/*
 * Holds one page of NoticeDetail rows plus a total count. It parcels them as a typed list followed
 * by the int count. The rows are rebuilt with the NoticeDetail CREATOR, so each row type must
 * itself be Parcelable.
 */
package com.syrevel.im.activity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NoticeDetailList implements Parcelable {

    private List<NoticeDetail> RowData;
    private int TotalCount;

    public List<NoticeDetail> getRowData() {
        return RowData;
    }

    public void setRowData(List<NoticeDetail> RowData) {
        this.RowData = RowData;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a length prefix and then each element, and a null list is written
        // as length -1.
        dest.writeTypedList(this.RowData);
        dest.writeInt(this.TotalCount);
    }

    public NoticeDetailList() {
    }

    protected NoticeDetailList(Parcel in) {
        // The read order mirrors writeToParcel, list first and then the count.
        // createTypedArrayList turns a length of -1 back into a null list.
        this.RowData = in.createTypedArrayList(NoticeDetail.CREATOR);
        this.TotalCount = in.readInt();
    }

    public static final Creator<NoticeDetailList> CREATOR = new Creator<NoticeDetailList>() {
        @Override
        public NoticeDetailList createFromParcel(Parcel source) {
            return new NoticeDetailList(source);
        }

        @Override
        public NoticeDetailList[] newArray(int size) {
            return new NoticeDetailList[size];
        }
    };
}
