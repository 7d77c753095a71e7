/*
 * Carries an Id, a Value and a check flag that can be passed between Android components as a
 * Parcelable or written with Java serialization. writeToParcel and the Parcel constructor must
 * handle fields in the same order, Id, Value, then check, because a Parcel is read back
 * positionally.
 */
package com.zenvovio.retailplus.mnt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MntPlanBean implements Parcelable,Serializable {

    private String Id; // 计划表Id
    private String Value; // 计划表描述信息
    private boolean check;


    public MntPlanBean(Parcel in) {
        Id = in.readString();
        Value = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        check = in.readByte() != 0;
    }

    public MntPlanBean() {

    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public static final Creator<MntPlanBean> CREATOR = new Creator<MntPlanBean>() {
        @Override
        public MntPlanBean createFromParcel(Parcel in) {
            return new MntPlanBean(in);
        }

        @Override
        public MntPlanBean[] newArray(int size) {
            return new MntPlanBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(Value);
        dest.writeByte((byte) (check ? 1 : 0));
    }
}
