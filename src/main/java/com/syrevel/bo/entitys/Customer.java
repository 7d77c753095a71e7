/*
 * Serializable customer record covering identity, phone numbers, VIP and relation flags, the
 * linked user, images, personal details, birth data, family and memorial notes, and the owning
 * user and store. Fields are plain values behind getters and setters with no checks or
 * conversions, and several accessors are declared before the fields they use. One field, the
 * Bitmap, lives only in memory.
 */
package com.syrevel.bo.entitys;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Customer implements Serializable {
	private String CustomerId;// 会员Id
	private String FirstName;

	/**
	 * Leaves every field at its default, so the strings are null except CustImg, which starts as
	 * an empty string.
	 */
	public Customer() {
		super();
	}

	/**
	 * Sets only FirstName; all other fields keep their defaults.
	 */
	public Customer(String firstName) {
		super();
		this.FirstName = firstName;
	}

	private String SurName;
	private String Phone1;
	private String Phone2;
	private boolean IsVip;
	private boolean IsRelate;
	private String LinkUserName;
	private String StoreDesc;
	/**
	 * Unset ints such as LinkUserRank, Sex and BirthYear read as 0.
	 */
	private int LinkUserRank;
	public String getInterest() {
		return Interest;
	}

	public void setInterest(String interest) {
		Interest = interest;
	}

	public String getStoreDesc() {
		return StoreDesc;
	}

	public void setStoreDesc(String storeDesc) {
		StoreDesc = storeDesc;
	}

	public String getLinkUserName() {
		return LinkUserName;
	}

	public void setLinkUserName(String linkUserName) {
		LinkUserName = linkUserName;
	}

	public int getLinkUserRank() {
		return LinkUserRank;
	}

	public void setLinkUserRank(int linkUserRank) {
		LinkUserRank = linkUserRank;
	}
	/**
	 * Initialised to an empty string, so getCustImg returns "" rather than null when never set,
	 * unlike CustImgBig.
	 */
	private String CustImg = "";
	private String CustImgBig;
	/**
	 * Transient, so Java serialization skips the image and a deserialized Customer has Cust null
	 * until setCust is called again.
	 */
	private transient Bitmap Cust;
    
	private int  Sex;//性别
	/**
	 * Birthday and BirthDate are separate strings; setting one never updates the other, and
	 * BirthYear is stored on its own as well.
	 */
	private String Birthday;//生日
	private String Address;//地址
	private String Email;//电子邮件
	private String Interest;//兴趣
    private String District;//省/城市/区县

	private String Compare;// 拼音比较
	private String SectionLetter;// 部门首字母
	private int BirthYear;// 出生年
	private String BirthDate;// 出生日期 yyyy-MM-dd
	private String CareerId;// 职业Id
	private String Title;// Titile
	private String Location;// 家乡
	private String ChildrenDesc;// 子女个数 yyyyMMdd, yyyyMMdd
	private String MemorialDaysDesc;// 特殊纪念日描述 (特殊日期|日期说明,特殊日期|日期说明)
	private String UserId;// 会员所属员工Id
	private String StoreId;// 会员所属门店Id
	/**
	 * firstPing is the one lower-case field, and only its setter fills it; no constructor sets it.
	 */
	private String firstPing;

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public String getFirstName() {
		return FirstName;
	}

	/**
	 * The parameter is called name, but the setter writes FirstName, the same field the
	 * one-argument constructor sets.
	 */
	public void setFirstName(String name) {
		FirstName = name;
	}

	public String getSurName() {
		return SurName;
	}

	public void setSurName(String surName) {
		SurName = surName;
	}

	public String getPhone1() {
		return Phone1;
	}

	public void setPhone1(String phone1) {
		Phone1 = phone1;
	}

	public String getPhone2() {
		return Phone2;
	}

	public void setPhone2(String phone2) {
		Phone2 = phone2;
	}

	/**
	 * Getter names keep the field's Is prefix, giving isIsVip and isIsRelate.
	 */
	public boolean isIsVip() {
		return IsVip;
	}

	public void setIsVip(boolean isVip) {
		IsVip = isVip;
	}

	public boolean isIsRelate() {
		return IsRelate;
	}

	public void setIsRelate(boolean isRelate) {
		IsRelate = isRelate;
	}

	public String getCustImg() {
		return CustImg;
	}

	public void setCustImg(String custImg) {
		CustImg = custImg;
	}

	public String getCustImgBig() {
		return CustImgBig;
	}

	public void setCustImgBig(String custImgBig) {
		CustImgBig = custImgBig;
	}

	public Bitmap getCust() {
		return Cust;
	}

	public void setCust(Bitmap cust) {
		Cust = cust;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		District = district;
	}

	public String getCompare() {
		return Compare;
	}

	public void setCompare(String compare) {
		Compare = compare;
	}

	public String getSectionLetter() {
		return SectionLetter;
	}

	public void setSectionLetter(String sectionLetter) {
		SectionLetter = sectionLetter;
	}

	public int getBirthYear() {
		return BirthYear;
	}

	public void setBirthYear(int birthYear) {
		BirthYear = birthYear;
	}

	public String getBirthDate() {
		return BirthDate;
	}

	public void setBirthDate(String birthDate) {
		BirthDate = birthDate;
	}

	public String getCareerId() {
		return CareerId;
	}

	public void setCareerId(String careerId) {
		CareerId = careerId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getChildrenDesc() {
		return ChildrenDesc;
	}

	public void setChildrenDesc(String childrenDesc) {
		ChildrenDesc = childrenDesc;
	}

	public String getMemorialDaysDesc() {
		return MemorialDaysDesc;
	}

	public void setMemorialDaysDesc(String memorialDaysDesc) {
		MemorialDaysDesc = memorialDaysDesc;
	}

	public String getStoreId() {
		return StoreId;
	}

	public void setStoreId(String storeId) {
		StoreId = storeId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getFirstPing() {
		return firstPing;
	}

	public void setFirstPing(String firstPing) {
		this.firstPing = firstPing;
	}

}
