/*
 * Holds one project entry (id, project name, store name) plus a checked flag, and can be passed
 * between Android components either as a Parcelable or through Java serialization. The Parcel
 * constructor must read the fields in exactly the order that writeToParcel writes them.
 */
package com.module.retail.filter;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ProjectListFilterBean implements Parcelable,Serializable{
    private String ProjectId;
    private String ProjectName;
    private String StoreName;
    /**
     * Starts unchecked for beans built with the no-argument constructor and the setters.
     */
    private boolean isCheck = false;

    public ProjectListFilterBean() {

    }

    /**
     * Reads the fields in the same order writeToParcel writes them, so adding or reordering a
     * field means changing both methods together.
     */
    protected ProjectListFilterBean(Parcel in) {
        ProjectId = in.readString();
        ProjectName = in.readString();
        StoreName = in.readString();
        // The flag travels as one byte, and any non-zero byte reads back as true.
        isCheck = in.readByte() != 0;
    }

    /**
     * Android finds this field by its name when it rebuilds beans from a Parcel, including whole
     * arrays of them.
     */
    public static final Creator<ProjectListFilterBean> CREATOR = new Creator<ProjectListFilterBean>() {
        @Override
        public ProjectListFilterBean createFromParcel(Parcel in) {
            return new ProjectListFilterBean(in);
        }

        @Override
        public ProjectListFilterBean[] newArray(int size) {
            return new ProjectListFilterBean[size];
        }
    };

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ProjectId);
        dest.writeString(ProjectName);
        dest.writeString(StoreName);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
