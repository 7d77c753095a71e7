/*
 * Request body for the notice list and bulk-read calls: the source number, the page number
 * starting at 1, and the page size. IMessageActivity fills these through the setters; the list
 * call sets all three, and the bulk-read call sets only the source, leaving both page fields at 0.
 * Parcel writes and reads use the order source, page, size.
 */
package com.syrevel.im.activity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageRequestParams implements Parcelable {
    private int EnumNoticeSource;
    private int PageNo;
    private int PageSize;

    public int getEnumNoticeSource() {
        return EnumNoticeSource;
    }

    public void setEnumNoticeSource(int enumNoticeSource) {
        EnumNoticeSource = enumNoticeSource;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public MessageRequestParams() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The constructor below reads the three ints back in exactly this order; adding a field means
     * changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.EnumNoticeSource);
        dest.writeInt(this.PageNo);
        dest.writeInt(this.PageSize);
    }

    protected MessageRequestParams(Parcel in) {
        this.EnumNoticeSource = in.readInt();
        this.PageNo = in.readInt();
        this.PageSize = in.readInt();
    }

    public static final Creator<MessageRequestParams> CREATOR = new Creator<MessageRequestParams>() {
        @Override
        public MessageRequestParams createFromParcel(Parcel source) {
            return new MessageRequestParams(source);
        }

        @Override
        public MessageRequestParams[] newArray(int size) {
            return new MessageRequestParams[size];
        }
    };
}
