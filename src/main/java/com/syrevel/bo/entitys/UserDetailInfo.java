/*
 * Carries one user's profile, organisation and permission data as a flat mutable bean that can be
 * serialized whole. Values move in and out only through paired getters and setters, which store
 * and return fields unchanged, with one exception: getFirstName trims the stored first name and
 * writes the trimmed form back. Positions are kept as an array of UserPositionList entries
 * alongside the single DefaultPositionId and ReportTo values. toString renders most fields,
 * including that array, as one line of text.
 */
package com.syrevel.bo.entitys;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * With no serialVersionUID declared, Java serialization derives one from the class shape, so
 * adding, removing or retyping a field makes previously serialized instances fail to load with an
 * InvalidClassException.
 */
public class UserDetailInfo implements Serializable {
    /**
     * statusIndex is separate from Status and from StateValue; each has its own accessors, and
     * none is derived from another.
     */
    private int statusIndex;
    public int getStatusIndex() {
        return statusIndex;
    }

    public void setStatusIndex(int statusIndex) {
        this.statusIndex = statusIndex;
    }

    public String getDisplayPosition() {
        return DisplayPosition;
    }

    public void setDisplayPosition(String displayPosition) {
        DisplayPosition = displayPosition;
    }

    public String getStateDes() {
        return StateDes;
    }

    public void setStateDes(String stateDes) {
        StateDes = stateDes;
    }

    public int getStateValue() {
        return StateValue;
    }

    public void setStateValue(int stateValue) {
        StateValue = stateValue;
    }

    /**
     * DisplayPosition, StateDes and StateValue have no initializer, so they read null, null and 0
     * until set, and toString leaves them out.
     */
    private String DisplayPosition;
    private String StateDes;
    private int StateValue;

    private String DomainId;
    private String UserId;
    private String UserCode;
    private String UserAccount;
    private String UserEmail;
    /**
     * FirstName alone among the name fields starts as an empty string, so getFirstName on a new
     * object returns "" while getSurName returns null.
     */
    private String FirstName= "";
    private String SurName;
    private String Portrait;
    private String PortraitImg;
    private String PortraitImgBig;
    private String AlternatePhone;
    private String Interest;
    /**
     * BirthYear defaults to 0 and BirthDate to null; setting one leaves the other untouched.
     */
    private int BirthYear;
    private String BirthDate;
    /**
     * Sex and the Gender field below are two independent ints with their own accessors; nothing
     * copies one into the other.
     */
    private int Sex;
    private boolean IsPublicAge;
    private String Title;
    private String DomainName;
    /**
     * ReportTo and ReportToId are stored independently; setting one does not update the other.
     */
    private String ReportTo;
    private int Rank;
    private String Enterpise;
    private String OfficePhoneNumber;
    private String OfficeAddress;
    private String WorkEmail;
    /**
     * JoinedDate and JoinDate are likewise separate strings, each read and written only through
     * its own getter and setter.
     */
    private String JoinedDate;
    private String Compare;
    private boolean FirstAlph;
    private String SectionLetter;
    private String JoinDate;
    private String RoleName;
    /**
     * RoleName is a single string on the user; each UserPositionList entry also has its own
     * RoleName, and nothing here keeps them in step.
     */
    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }
    /**
     * Gender defaults to 0 here, unlike the profile-update request, which starts its Gender at 3.
     */
    private int Gender;
    private boolean IsLoginProtection;

    /**
     * isSelected is per-instance state with a plain getter and setter, defaults to false, and is
     * included in toString.
     */
    private boolean isSelected;

    /**
     * IsAdmin is read through isAdmin and written through setAdmin; like the other flags it
     * defaults to false.
     */
    private boolean IsAdmin;
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private String Tag1;

    private String Tag2;

    private String Tag3;

    /**
     * EditPermission and DeletePermission both default to false, so an object that was never
     * filled in reports neither permission.
     */
    private boolean EditPermission;
    private boolean DeletePermission;
    private int Status;
    /**
     * DefaultPositionId is held as a plain string; nothing checks that it matches a PostionId in
     * the position array.
     */
    private String DefaultPositionId;
    /**
     * The field has the same name as its element type: in a type position the name means the
     * class, and in an expression it means this field. It starts null, not empty.
     */
    private UserPositionList[] UserPositionList;
    private String ReportToId;
    /**
     * firstPing starts as an empty string, so its getter returns "" rather than null on a new
     * object.
     */
    private String firstPing="";
    private boolean IsSubManager;
    private boolean IsJoined;
    private  String DomainNo;

    public String getDomainId() {
        return DomainId;
    }

    public void setDomainId(String domainId) {
        DomainId = domainId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getUserAccount() {
        return UserAccount;
    }

    public void setUserAccount(String userAccount) {
        UserAccount = userAccount;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUserEmail(String userEmail) {
        UserEmail = userEmail;
    }

    /**
     * getFirstName trims only when the value is non-null and non-empty, since TextUtils.isEmpty
     * returns true for both, and the trimmed text replaces the stored field. For example, "  Ann "
     * comes back as "Ann", and later reads, including toString, also see "Ann"; null stays null
     * and "" stays "". A value made only of spaces becomes "".
     */
    public String getFirstName() {
        if (!TextUtils.isEmpty(FirstName)){
            FirstName = FirstName.trim();
        }
        return FirstName;
    }

    /**
     * The setter stores the value untrimmed; trimming happens on the next getFirstName call.
     */
    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getSurName() {
        return SurName;
    }

    public void setSurName(String surName) {
        SurName = surName;
    }

    public String getPortraitImg() {
        return PortraitImg;
    }

    public void setPortraitImg(String portraitImg) {
        PortraitImg = portraitImg;
    }

    public String getPortraitImgBig() {
        return PortraitImgBig;
    }

    public void setPortraitImgBig(String portraitImgBig) {
        PortraitImgBig = portraitImgBig;
    }

    public String getAlternatePhone() {
        return AlternatePhone;
    }

    public void setAlternatePhone(String alternatePhone) {
        AlternatePhone = alternatePhone;
    }

    public String getInterest() {
        return Interest;
    }

    public void setInterest(String interest) {
        Interest = interest;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public boolean isIsPublicAge() {
        return IsPublicAge;
    }

    public void setIsPublicAge(boolean isPublicAge) {
        IsPublicAge = isPublicAge;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDomainName() {
        return DomainName;
    }

    public void setDomainName(String domainName) {
        DomainName = domainName;
    }

    public String getReportTo() {
        return ReportTo;
    }

    public void setReportTo(String reportTo) {
        ReportTo = reportTo;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }



    public String getEnterpise() {
        return Enterpise;
    }

    public void setEnterpise(String enterpise) {
        Enterpise = enterpise;
    }

    public String getOfficePhoneNumber() {
        return OfficePhoneNumber;
    }

    public void setOfficePhoneNumber(String officePhoneNumber) {
        OfficePhoneNumber = officePhoneNumber;
    }

    public String getOfficeAddress() {
        return OfficeAddress;
    }

    public void setOfficeAddress(String officeAddress) {
        OfficeAddress = officeAddress;
    }

    public String getWorkEmail() {
        return WorkEmail;
    }

    public void setWorkEmail(String workEmail) {
        WorkEmail = workEmail;
    }

    public String getJoinedDate() {
        return JoinedDate;
    }

    public void setJoinedDate(String joinedDate) {
        JoinedDate = joinedDate;
    }

    public String getCompare() {
        return Compare;
    }

    public void setCompare(String compare) {
        Compare = compare;
    }

    public boolean isFirstAlph() {
        return FirstAlph;
    }

    public void setFirstAlph(boolean firstAlph) {
        FirstAlph = firstAlph;
    }

    public String getSectionLetter() {
        return SectionLetter;
    }

    public void setSectionLetter(String sectionLetter) {
        SectionLetter = sectionLetter;
    }

    public String getPortrait(){
        return Portrait;
    }

    public void setPortrait(String portrait){
        Portrait = portrait;
    }

    public int getGender(){
        return Gender;
    }

    public void setGender(int gender){
        Gender = gender;
    }

    public boolean isIsLoginProtection() {
        return IsLoginProtection;
    }

    public void setIsLoginProtection(boolean isLoginProtection) {
        IsLoginProtection = isLoginProtection;
    }

    public int getBirthYear(){
        return BirthYear;
    }

    public void setBirthYear(int birthYear){
        BirthYear = birthYear;
    }

    public String getBirthDate(){
        return BirthDate;
    }

    public void setBirthDate(String birthDate){
        BirthDate = birthDate;
    }
    public String getJoinDate(){
        return JoinDate;
    }

    public void setJoinDate(String joinDate){
        JoinDate  = joinDate;
    }

    public String getTag1() {
        return Tag1;
    }

    public void setTag1(String tag1) {
        Tag1 = tag1;
    }

    public String getTag2() {
        return Tag2;
    }

    public void setTag2(String tag2) {
        Tag2 = tag2;
    }

    public String getTag3() {
        return Tag3;
    }

    public void setTag3(String tag3) {
        Tag3 = tag3;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public boolean isEditPermission() {
        return EditPermission;
    }

    public void setEditPermission(boolean editPermission) {
        EditPermission = editPermission;
    }

    public boolean isDeletePermission() {
        return DeletePermission;
    }

    public void setDeletePermission(boolean deletePermission) {
        DeletePermission = deletePermission;
    }

    public String getDefaultPositionId() {
        return DefaultPositionId;
    }

    public void setDefaultPositionId(String defaultPositionId) {
        DefaultPositionId = defaultPositionId;
    }

    /**
     * Returns the stored array itself, so changing an element through the result changes this
     * object's positions too.
     */
    public UserPositionList[] getUserPositionList() {
        return UserPositionList;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show up
     * here.
     */
    public void setUserPositionList(UserPositionList[] userPositionList) {
        UserPositionList = userPositionList;
    }

    public String getReportToId() {
        return ReportToId;
    }

    public void setReportToId(String reportToId) {
        ReportToId = reportToId;
    }

    public String getFirstPing() {
        return firstPing;
    }

    public void setFirstPing(String firstPing) {
        this.firstPing = firstPing;
    }

    public boolean isAdmin() {
        return IsAdmin;
    }

    public void setAdmin(boolean admin) {
        IsAdmin = admin;
    }

    public boolean isSubManager() {
        return IsSubManager;
    }

    public void setIsSubManager(boolean subManager) {
        IsSubManager = subManager;
    }

    public String getDomainNo() {
        return DomainNo;
    }

    public void setDomainNo(String domainNo) {
        DomainNo = domainNo;
    }



    public boolean isJoined() {
        return IsJoined;
    }

    public void setJoined(boolean joined) {
        IsJoined = joined;
    }



    /**
     * Concatenates each listed field by name and quotes string values; a null string prints as the
     * word null inside the quotes. Arrays.toString gives "null" for a null position array and
     * otherwise one entry per element. Since UserPositionList overrides no toString, each entry
     * appears as its class name and hash code. DomainId is printed last.
     */
    @Override
    public String toString() {
        return "UserDetailInfo{" +
                "UserId='" + UserId + '\'' +
                ", UserCode='" + UserCode + '\'' +
                ", UserAccount='" + UserAccount + '\'' +
                ", UserEmail='" + UserEmail + '\'' +
                ", FirstName='" + FirstName + '\'' +
                ", SurName='" + SurName + '\'' +
                ", Portrait='" + Portrait + '\'' +
                ", PortraitImg='" + PortraitImg + '\'' +
                ", PortraitImgBig='" + PortraitImgBig + '\'' +
                ", AlternatePhone='" + AlternatePhone + '\'' +
                ", Interest='" + Interest + '\'' +
                ", BirthYear=" + BirthYear +
                ", BirthDate='" + BirthDate + '\'' +
                ", Sex=" + Sex +
                ", IsPublicAge=" + IsPublicAge +
                ", Title='" + Title + '\'' +
                ", DomainName='" + DomainName + '\'' +
                ", ReportTo='" + ReportTo + '\'' +
                ", Rank=" + Rank +
                ", Enterpise='" + Enterpise + '\'' +
                ", OfficePhoneNumber='" + OfficePhoneNumber + '\'' +
                ", OfficeAddress='" + OfficeAddress + '\'' +
                ", WorkEmail='" + WorkEmail + '\'' +
                ", JoinedDate='" + JoinedDate + '\'' +
                ", Compare='" + Compare + '\'' +
                ", FirstAlph=" + FirstAlph +
                ", SectionLetter='" + SectionLetter + '\'' +
                ", JoinDate='" + JoinDate + '\'' +
                ", RoleName='" + RoleName + '\'' +
                ", Gender=" + Gender +
                ", IsLoginProtection=" + IsLoginProtection +
                ", isSelected=" + isSelected +
                ", IsAdmin=" + IsAdmin +
                ", Tag1='" + Tag1 + '\'' +
                ", Tag2='" + Tag2 + '\'' +
                ", Tag3='" + Tag3 + '\'' +
                ", EditPermission=" + EditPermission +
                ", DeletePermission=" + DeletePermission +
                ", Status=" + Status +
                ", DefaultPositionId='" + DefaultPositionId + '\'' +
                ", UserPositionList=" + Arrays.toString(UserPositionList) +
                ", ReportToId='" + ReportToId + '\'' +
                ", firstPing='" + firstPing + '\'' +
                ", IsSubManager=" + IsSubManager +
                ", IsJoined=" + IsJoined +
                ", DomainNo='" + DomainNo + '\'' +
                ", DomainId='" + DomainId + '\'' +
                '}';
    }
}
