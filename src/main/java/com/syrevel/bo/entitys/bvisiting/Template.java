/*
 * Holds one template's summary and moves it between Android components in two ways: Java
 * serialization carries every instance field, while a Parcel carries only the nine values written
 * in writeToParcel. The Parcel constructor and writeToParcel must stay in step, each handling the
 * same fields in the same order, with each boolean packed into one byte. IsOnSpot is kept as a raw
 * Object so it can hold either a number or a boolean, and isOnSpot turns it into a boolean.
 */
package com.syrevel.bo.entitys.bvisiting;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Template implements Serializable, Parcelable {
	private String TemplateId;
	private String TemplateName;
	private String TemplateDesc;
	private String CategoryTag;
	private int CategoryCount;
	private String VersionId;
	private String VersionNo;
	private boolean IsVerify;
	private boolean IsAssigneTask;
	/**
	 * Typed as Object because it may hold an Integer or a Boolean, so read it through isOnSpot.
	 * Under Java serialization the runtime value must itself be serializable.
	 */
	private Object  IsOnSpot;
	private String SortCode;


	/**
	 * Starts false. The Parcel constructor overwrites it with the last byte in the Parcel.
	 */
	private boolean isCheck = false;

	private String ZongPing;
	private int IsNewTemplate;

	public Template() {
	}

	/**
	 * A Parcel has no field names, so reads must follow the exact order writeToParcel used;
	 * swapping two reads of the same type would silently mix their values. Fields not read here
	 * keep their Java defaults of null, 0 or false.
	 */
	protected Template(Parcel in) {
		TemplateId = in.readString();
		TemplateName = in.readString();
		TemplateDesc = in.readString();
		CategoryTag = in.readString();
		CategoryCount = in.readInt();
		VersionNo = in.readString();
		// A byte of 1 becomes true and 0 becomes false; any other nonzero byte also reads as true.
		IsVerify = in.readByte() != 0;
		IsAssigneTask = in.readByte() != 0;
		isCheck = in.readByte() != 0;
	}



	/**
	 * Handles four cases: an Integer is true when nonzero (1 gives true, 0 gives false); any other
	 * non-null value is unboxed as a Boolean; a value of another type, such as a String, throws
	 * ClassCastException at the cast; null gives false.
	 */
	public boolean isOnSpot() {
		if(IsOnSpot instanceof Integer){
			return ((Integer)IsOnSpot != 0) ? true : false;
		}else if(IsOnSpot != null){
			return (boolean)IsOnSpot;
		}else{
			return false;
		}
	}

	public void setOnSpot(Object onSpot) {
		IsOnSpot = onSpot;
	}

	public String getZongPing() {
		return ZongPing;
	}

	public void setZongPing(String zongPing) {
		ZongPing = zongPing;
	}

	public String getVersionId() {
		return VersionId;
	}

	public void setVersionId(String versionId) {
		VersionId = versionId;
	}

	/**
	 * These two methods read and write the IsNewTemplate field under the name index, so both names
	 * refer to the same int.
	 */
	public int getIndex() {
		return IsNewTemplate;
	}

	public void setIndex(int index) {
		IsNewTemplate = index;
	}

	public String getSortCode() {
		return SortCode;
	}

	public void setSortCode(String sortCode) {
		SortCode = sortCode;
	}


	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public void setVerify(boolean verify) {
		IsVerify = verify;
	}

	public boolean isAssigneTask() {
		return IsAssigneTask;
	}

	public void setAssigneTask(boolean assigneTask) {
		IsAssigneTask = assigneTask;
	}

	public String getTemplateId() {
		return TemplateId;
	}

	public void setTemplateId(String templateId) {
		TemplateId = templateId;
	}

	public String getTemplateName() {
		return TemplateName;
	}

	public void setTemplateName(String templateName) {
		TemplateName = templateName;
	}

	public String getTemplateDesc() {
		return TemplateDesc;
	}

	public void setTemplateDesc(String templateDesc) {
		TemplateDesc = templateDesc;
	}

	public String getCategoryTag() {
		return CategoryTag;
	}

	public void setCategoryTag(String categoryTag) {
		CategoryTag = categoryTag;
	}

	public int getCategoryCount() {
		return CategoryCount;
	}

	public void setCategoryCount(int categoryCount) {
		CategoryCount = categoryCount;
	}

	public String getVersionNo() {
		return VersionNo;
	}

	public void setVersionNo(String versionNo) {
		VersionNo = versionNo;
	}

	public boolean isVerify() {
		return IsVerify;
	}

	public void setIsVerify(boolean isVerify) {
		IsVerify = isVerify;
	}

	@Override
	public int describeContents() {
		// No file descriptors or other special objects are written, so the flags value is 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(TemplateId);
		parcel.writeString(TemplateName);
		parcel.writeString(TemplateDesc);
		parcel.writeString(CategoryTag);
		parcel.writeInt(CategoryCount);
		parcel.writeString(VersionNo);
		parcel.writeByte((byte) (IsVerify ? 1 : 0));
		parcel.writeByte((byte) (IsAssigneTask ? 1 : 0));
		parcel.writeByte((byte) (isCheck ? 1 : 0));
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild Template objects from a Parcel;
	 * newArray returns an array whose slots are all null.
	 */
	public static final Creator<Template> CREATOR = new Creator<Template>() {
		@Override
		public Template createFromParcel(Parcel in) {
			return new Template(in);
		}

		@Override
		public Template[] newArray(int size) {
			return new Template[size];
		}
	};
}
