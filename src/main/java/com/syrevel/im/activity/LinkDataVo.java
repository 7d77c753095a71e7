/*
 * Parcelable holder of a task id string and an integer task type; writeToParcel writes the id and
 * then the type, and the Parcel constructor, reached through CREATOR, must read them back in that
 * same order.
 */
package com.syrevel.im.activity;

import android.os.Parcel;
import android.os.Parcelable;

public class LinkDataVo implements Parcelable {
    private String TaskId;
    private int EnumTaskType;

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        TaskId = taskId;
    }

    public int getEnumTaskType() {
        return EnumTaskType;
    }

    public void setEnumTaskType(int enumTaskType) {
        EnumTaskType = enumTaskType;
    }

    public LinkDataVo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.TaskId);
        dest.writeInt(this.EnumTaskType);
    }

    protected LinkDataVo(Parcel in) {
        this.TaskId = in.readString();
        this.EnumTaskType = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<LinkDataVo> CREATOR = new Creator<LinkDataVo>() {
        @Override
        public LinkDataVo createFromParcel(Parcel source) {
            return new LinkDataVo(source);
        }

        @Override
        public LinkDataVo[] newArray(int size) {
            return new LinkDataVo[size];
        }
    };
}
