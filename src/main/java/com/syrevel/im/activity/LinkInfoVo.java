/*
 * Parcelable description of a link: an int type, a title, a thumbnail string and a payload of any
 * type. Fields are written and read in the order type, title, thumb, data, and the Parcel
 * constructor must keep that order.
 */
package com.syrevel.im.activity;

import android.os.Parcel;
import android.os.Parcelable;

public class LinkInfoVo implements Parcelable {
    private int LinkType;
    private String LinkTitle;
    private String LinkThumb;
    /**
     * Declared as Object, but writeToParcel casts it to Parcelable, so before parcelling it must
     * be a Parcelable or null; any other value throws ClassCastException.
     */
    private Object LinkData;

    public int getLinkType() {
        return LinkType;
    }

    public void setLinkType(int linkType) {
        LinkType = linkType;
    }

    public String getLinkTitle() {
        return LinkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        LinkTitle = linkTitle;
    }

    public String getLinkThumb() {
        return LinkThumb;
    }

    public void setLinkThumb(String linkThumb) {
        LinkThumb = linkThumb;
    }

    public Object getLinkData() {
        return LinkData;
    }

    public void setLinkData(Object linkData) {
        LinkData = linkData;
    }

    public LinkInfoVo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.LinkType);
        dest.writeString(this.LinkTitle);
        dest.writeString(this.LinkThumb);
        // writeParcelable records the class name along with the value, which lets the constructor
        // restore the concrete type; null is written as a marker and read back as null.
        dest.writeParcelable((Parcelable) this.LinkData, flags);
    }

    protected LinkInfoVo(Parcel in) {
        this.LinkType = in.readInt();
        this.LinkTitle = in.readString();
        this.LinkThumb = in.readString();
        // the app class loader is needed to find the app's own Parcelable types
        this.LinkData = in.readParcelable(LinkInfoVo.class.getClassLoader());
    }

    public static final Creator<LinkInfoVo> CREATOR = new Creator<LinkInfoVo>() {
        @Override
        public LinkInfoVo createFromParcel(Parcel source) {
            return new LinkInfoVo(source);
        }

        @Override
        public LinkInfoVo[] newArray(int size) {
            return new LinkInfoVo[size];
        }
    };
}
