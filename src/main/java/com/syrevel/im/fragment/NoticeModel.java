/*
 * Holds one notice as received from the server and passed between screens. MessageFragment fills
 * its display name after parsing, and the adapter reads it to draw a row. As a Parcelable it can
 * be written to a Parcel and rebuilt from one field by field, and the two directions must stay in
 * step.
 */
package com.syrevel.im.fragment;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeModel implements Parcelable {

    private String NoticeId;
    private String Message;
    private int EnumNoticeSource;
    public String AddDate;
    private boolean IsNewMsg;
    /**
     * Zero hides the row badge; mark-all-read sets it to 0 once the server answers 200.
     */
    private int UnReadCount;
    /**
     * Set by MessageFragment from the source code's string resource after parsing; the adapter
     * shows it, and the search matches against it.
     */
    private String EnumNoticeSourceName;
    private String LinkInfo;

    public String getNoticeId() {
        return NoticeId;
    }

    public void setNoticeId(String noticeId) {
        NoticeId = noticeId;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getEnumNoticeSource() {
        return EnumNoticeSource;
    }

    public void setEnumNoticeSource(int enumNoticeSource) {
        EnumNoticeSource = enumNoticeSource;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public boolean isNewMsg() {
        return IsNewMsg;
    }

    public void setNewMsg(boolean newMsg) {
        IsNewMsg = newMsg;
    }

    public int getUnReadCount() {
        return UnReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        UnReadCount = unReadCount;
    }

    public String getEnumNoticeSourceName() {
        return EnumNoticeSourceName;
    }

    public void setEnumNoticeSourceName(String enumNoticeSourceName) {
        EnumNoticeSourceName = enumNoticeSourceName;
    }

    public String getLinkInfo() {
        return LinkInfo;
    }

    public void setLinkInfo(String linkInfo) {
        LinkInfo = linkInfo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly; a new field
        // has to be added at the same position in both.
        dest.writeString(this.NoticeId);
        dest.writeString(this.Message);
        dest.writeInt(this.EnumNoticeSource);
        dest.writeString(this.AddDate);
        // The boolean is written as a byte, 1 for true and 0 for false.
        dest.writeByte(this.IsNewMsg ? (byte) 1 : (byte) 0);
        dest.writeInt(this.UnReadCount);
        dest.writeString(this.EnumNoticeSourceName);
        dest.writeString(this.LinkInfo);
    }

    public NoticeModel() {
    }

    protected NoticeModel(Parcel in) {
        this.NoticeId = in.readString();
        this.Message = in.readString();
        this.EnumNoticeSource = in.readInt();
        this.AddDate = in.readString();
        // Any non-zero byte reads back as true.
        this.IsNewMsg = in.readByte() != 0;
        this.UnReadCount = in.readInt();
        this.EnumNoticeSourceName = in.readString();
        this.LinkInfo = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances; newArray makes typed
     * arrays when lists of them are read.
     */
    public static final Parcelable.Creator<NoticeModel> CREATOR = new Parcelable.Creator<NoticeModel>() {
        @Override
        public NoticeModel createFromParcel(Parcel source) {
            return new NoticeModel(source);
        }

        @Override
        public NoticeModel[] newArray(int size) {
            return new NoticeModel[size];
        }
    };
}
