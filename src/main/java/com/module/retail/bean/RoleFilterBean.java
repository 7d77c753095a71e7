/*
 * Describes one role as a filter option, with a checked flag for selection. It can travel between
 * Android components as a Parcel or through Java serialization. writeToParcel and the Parcel
 * constructor move all thirteen fields in one fixed order, and the framework reaches that
 * constructor through CREATOR. Each accessor touches one field.
 */
package com.module.retail.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RoleFilterBean implements Parcelable, Serializable {

    private String RoleId;
    private String RoleName;
    private String Description;
    private int Status;
    private boolean AllowedMultiUser;
    private int Rank;
    private String OwnerId;
    private String DomainTypeId;
    private long BitMap;
    private String DomainTag;
    private boolean IsDeleted;
    private String AddDate;

    /**
     * Selection flag, defaulting to false. It is the last value written to and read from the
     * Parcel, so a checked state survives the round trip.
     */
    private boolean isCheck;

    /**
     * isDeleted/setDeleted and isIsDeleted/setIsDeleted both read and write the same IsDeleted
     * field, so either pair sees the other's changes.
     */
    public boolean isDeleted() {
        return IsDeleted;
    }

    public void setDeleted(boolean deleted) {
        IsDeleted = deleted;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String RoleId) {
        this.RoleId = RoleId;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public boolean isAllowedMultiUser() {
        return AllowedMultiUser;
    }

    public void setAllowedMultiUser(boolean AllowedMultiUser) {
        this.AllowedMultiUser = AllowedMultiUser;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int Rank) {
        this.Rank = Rank;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String OwnerId) {
        this.OwnerId = OwnerId;
    }

    public String getDomainTypeId() {
        return DomainTypeId;
    }

    public void setDomainTypeId(String DomainTypeId) {
        this.DomainTypeId = DomainTypeId;
    }

    public long getBitMap() {
        return BitMap;
    }

    public void setBitMap(long BitMap) {
        this.BitMap = BitMap;
    }

    public String getDomainTag() {
        return DomainTag;
    }

    public void setDomainTag(String DomainTag) {
        this.DomainTag = DomainTag;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor read for read: seven strings, two ints,
        // one long and three booleans as bytes. A new field must be added at the same spot in
        // both, or every later value is read from the wrong slot.
        dest.writeString(this.RoleId);
        dest.writeString(this.RoleName);
        dest.writeString(this.Description);
        dest.writeInt(this.Status);
        // Booleans go out as a byte of 1 or 0, and any nonzero byte is read back as true.
        dest.writeByte(this.AllowedMultiUser ? (byte) 1 : (byte) 0);
        dest.writeInt(this.Rank);
        dest.writeString(this.OwnerId);
        dest.writeString(this.DomainTypeId);
        dest.writeLong(this.BitMap);
        dest.writeString(this.DomainTag);
        dest.writeByte(this.IsDeleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.AddDate);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument one.
     */
    public RoleFilterBean() {
    }

    protected RoleFilterBean(Parcel in) {
        this.RoleId = in.readString();
        this.RoleName = in.readString();
        this.Description = in.readString();
        this.Status = in.readInt();
        this.AllowedMultiUser = in.readByte() != 0;
        this.Rank = in.readInt();
        this.OwnerId = in.readString();
        this.DomainTypeId = in.readString();
        this.BitMap = in.readLong();
        this.DomainTag = in.readString();
        this.IsDeleted = in.readByte() != 0;
        this.AddDate = in.readString();
        this.isCheck = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<RoleFilterBean> CREATOR = new Creator<RoleFilterBean>() {
        @Override
        public RoleFilterBean createFromParcel(Parcel source) {
            return new RoleFilterBean(source);
        }

        @Override
        public RoleFilterBean[] newArray(int size) {
            return new RoleFilterBean[size];
        }
    };
}
