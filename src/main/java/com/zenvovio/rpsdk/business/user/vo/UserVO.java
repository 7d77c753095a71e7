/*
 * Carries a user's profile as a Serializable bean that Gson maps to JSON through each field's
 * @SerializedName key. UserService.findUserById returns it, updateUser sends it, and getMTNUser
 * converts it into a maintenance user. The getters and setters store and return values unchanged.
 * Primitive fields fall back to 0 or false when a key is missing, while the boxed rank and gender
 * fields fall back to null.
 */
package com.zenvovio.rpsdk.business.user.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserVO implements Serializable{
	
	private String DisplayPosition;
    private String domainName;
	public String getDisplayPosition() {
		return DisplayPosition;
	}
	public void setDisplayPosition(String displayPosition) {
		DisplayPosition = displayPosition;
	}
	@SerializedName("birthday")
	private int birthDay;
	@SerializedName("birthmonth")
	private int birthMonth;
	@SerializedName("birthyear")
	private int birthYear;
	@SerializedName("contactaddress")
	private String contactAddress;
	@SerializedName("contactpostcode")
	private String contactPostCode;
	@SerializedName("description")
	private String description;
	@SerializedName("isbackendadmin")
	private boolean isBackenAdmin;
	@SerializedName("isdatamainadmin")
	private boolean isDataMainAdmin;
	@SerializedName("isfrozen")
	private boolean isFrozen;
	@SerializedName("isloginprotection")
	private boolean isLoginProtection;
	@SerializedName("mobilephone")
	private String mobilePhone;
	@SerializedName("ownerid")
	private String ownerId;
	@SerializedName("rank")
	private Integer rank;
	@SerializedName("reporttouserid")
	private String reportToUserId;
	@SerializedName("reporttousername")
	private String reportToUserName;
	@SerializedName("title")
	private String title;
	@SerializedName("updateuserid")
	private String updateUserId;
	@SerializedName("useraccount")
	private String userAccount;
	@SerializedName("useremail")
	private String userEmail;
	@SerializedName("userid")
	private String userId;
	@SerializedName("username")
	private String userName;
	@SerializedName("workemail")
	private String workEmail;
	@SerializedName("IsSelected")
	private boolean isSelected;
	@SerializedName("NamePinYing")
	private String namePinYing;
	@SerializedName("gender")
	private Boolean gender;
	@SerializedName("joindate")
	private String joinDate;
	@SerializedName("contactphone")
	private String contactPhone;
    @SerializedName("thumbfileid")
    private String thumbfileId;


	@SerializedName("defaultpositionid")
	private String defaultpositionid;




	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getDefaultpositionid() {
		return defaultpositionid;
	}

	public void setDefaultpositionid(String defaultpositionid) {
		this.defaultpositionid = defaultpositionid;
	}

	/**
	 * Returns a Boolean, so it yields null when the payload had no "gender" key; assigning that
	 * straight to a boolean unboxes it and throws NullPointerException.
	 */
	public Boolean getGender()
	{
		return gender;
	}
	public void setGender(Boolean gender)
	{
		this.gender = gender;
	}

	/**
	 * The join date stays the raw string from "joindate"; nothing here parses or checks it.
	 */
	public String getJoinDate()
	{
		return joinDate;
	}

	public void setJoinDate(String joinDate) {
		this.joinDate = joinDate;
	}

    public String getThumbfileId()
    {
		return thumbfileId;
	}

	public void setThumbfileId(String thumbfileId)
	{
		this.thumbfileId=thumbfileId;
	}
    /**
     * The birthday is split over three ints from "birthday", "birthmonth" and "birthyear". Each is
     * 0 when its key is absent, so a stored 0 cannot be told apart from a missing key.
     */
    public int getBirthDay() {
		return birthDay;
	}
	public void setBirthDay(int birthDay) {
		this.birthDay = birthDay;
	}
	public int getBirthMonth() {
		return birthMonth;
	}
	public void setBirthMonth(int birthMonth) {
		this.birthMonth = birthMonth;
	}
	public int getBirthYear() {
		return birthYear;
	}
	public void setBirthYear(int birthYear) {
		this.birthYear = birthYear;
	}
	public String getContactAddress() {
		return contactAddress;
	}
	public void setContactAddress(String contactAddress) {
		this.contactAddress = contactAddress;
	}
	public String getContactPostCode() {
		return contactPostCode;
	}
	public void setContactPostCode(String contactPostCode) {
		this.contactPostCode = contactPostCode;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isBackenAdmin() {
		return isBackenAdmin;
	}
	public void setIsBackenAdmin(boolean isBackenAdmin) {
		this.isBackenAdmin = isBackenAdmin;
	}
	public boolean isDataMainAdmin() {
		return isDataMainAdmin;
	}
	public void setIsDataMainAdmin(boolean isDataMainAdmin) {
		this.isDataMainAdmin = isDataMainAdmin;
	}
	public boolean isFrozen() {
		return isFrozen;
	}
	public void setIsFrozen(boolean isFrozen) {
		this.isFrozen = isFrozen;
	}
	public boolean isLoginProtection() {
		return isLoginProtection;
	}
	public void setIsLoginProtection(boolean isLoginProtection) {
		this.isLoginProtection = isLoginProtection;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	/**
	 * Unlike the int fields, rank is an Integer, so a missing "rank" key leaves null rather than
	 * 0; callers that unbox it must check for null first.
	 */
	public Integer getRank() {
		return rank;
	}
	public void setRank(Integer rank) {
		this.rank = rank;
	}
	/**
	 * The report-to user's id and name arrive as two separate keys; setting one does not update
	 * the other.
	 */
	public String getReportToUserId() {
		return reportToUserId;
	}
	public void setReportToUserId(String reportToUserId) {
		this.reportToUserId = reportToUserId;
	}
	public String getReportToUserName() {
		return reportToUserName;
	}
	public void setReportToUserName(String reportToUserName) {
		this.reportToUserName = reportToUserName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUpdateUserId() {
		return updateUserId;
	}
	public void setUpdateUserId(String updateUserId) {
		this.updateUserId = updateUserId;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getWorkEmail() {
		return workEmail;
	}
	public void setWorkEmail(String workEmail) {
		this.workEmail = workEmail;
	}
	
	/**
	 * This selection flag is bound to the "IsSelected" key, so Gson reads and writes it under that
	 * name; it is false when absent.
	 */
	public boolean isSelected() {
		return isSelected;
	}
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	public String getNamePinYing() {
		return namePinYing;
	}
	public void setNamePinYing(String namePinYing) {
		this.namePinYing = namePinYing;
	}

}
