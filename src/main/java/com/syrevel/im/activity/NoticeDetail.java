/*
 * One notice row as returned in a list page: recipient and notice ids, sender id, name and
 * thumbnail, message text, link info as a string, date added and a read flag. IMessageActivity
 * appends these rows to its shared list and flips the flag with setRead once a notice is read.
 * writeToParcel and the Parcel constructor move the eight strings and the flag in one fixed order.
 */
package com.syrevel.im.activity;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeDetail implements Parcelable {

    private String NoticeUserId;
    private String NoticeId;
    private String SendUserId;
    private String SendUserName;
    private String SendUserThumb;
    private String Message;
    /**
     * Kept as a plain string; this class does no parsing of it.
     */
    private String LinkInfo;
    private String AddDate;
    /**
     * Read state shown by the list; IMessageActivity sets it true locally after a read, without
     * reloading the page.
     */
    private boolean IsRead;

    public String getNoticeUserId() {
        return NoticeUserId;
    }

    public void setNoticeUserId(String noticeUserId) {
        NoticeUserId = noticeUserId;
    }

    public String getNoticeId() {
        return NoticeId;
    }

    public void setNoticeId(String noticeId) {
        NoticeId = noticeId;
    }

    public String getSendUserId() {
        return SendUserId;
    }

    public void setSendUserId(String sendUserId) {
        SendUserId = sendUserId;
    }

    public String getSendUserName() {
        return SendUserName;
    }

    public void setSendUserName(String sendUserName) {
        SendUserName = sendUserName;
    }

    public String getSendUserThumb() {
        return SendUserThumb;
    }

    public void setSendUserThumb(String sendUserThumb) {
        SendUserThumb = sendUserThumb;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getLinkInfo() {
        return LinkInfo;
    }

    public void setLinkInfo(String linkInfo) {
        LinkInfo = linkInfo;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public boolean isRead() {
        return IsRead;
    }

    public void setRead(boolean read) {
        IsRead = read;
    }

    public NoticeDetail() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.NoticeUserId);
        dest.writeString(this.NoticeId);
        dest.writeString(this.SendUserId);
        dest.writeString(this.SendUserName);
        dest.writeString(this.SendUserThumb);
        dest.writeString(this.Message);
        dest.writeString(this.LinkInfo);
        dest.writeString(this.AddDate);
        // The flag is stored as one byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.IsRead ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the same order writeToParcel writes them; a mismatch would shift every later
     * string into the wrong field.
     */
    protected NoticeDetail(Parcel in) {
        this.NoticeUserId = in.readString();
        this.NoticeId = in.readString();
        this.SendUserId = in.readString();
        this.SendUserName = in.readString();
        this.SendUserThumb = in.readString();
        this.Message = in.readString();
        this.LinkInfo = in.readString();
        this.AddDate = in.readString();
        this.IsRead = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild rows from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<NoticeDetail> CREATOR = new Creator<NoticeDetail>() {
        @Override
        public NoticeDetail createFromParcel(Parcel source) {
            return new NoticeDetail(source);
        }

        @Override
        public NoticeDetail[] newArray(int size) {
            return new NoticeDetail[size];
        }
    };
}
