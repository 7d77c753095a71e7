package com.syrevel.bo.entitys;

import java.io.Serializable;

/**
 * Request object whose String fields start as empty strings rather than null, so getters return ""
 * until a setter stores something else.
 */
public class UpdateUserInfo implements Serializable {

    private String UserId = "";//用户ID
    private String UserCode = "";//用户编号
    private String UserAccount = "";//登陆账号
    private String UserEmail = "";//电子邮箱
    private String ReportTo = "";//直接上级
    private String FirstName = "";//名
    private String SurName = "";//姓
    /**
     * Birthday, BirthYear and BirthDate are separate fields, and setting one never updates the
     * others. With the defaults, Birthday reads 1990-10-27 while BirthYear reads 1997.
     */
    private String Birthday = "1990-10-27";//生日 改为yyyy-MM-dd
    private int BirthYear = 1997;//生日
    private String BirthDate = "";//生日
    /**
     * A primitive boolean, false by default, so age stays non-public unless setIsPublicAge(true)
     * is called.
     */
    private boolean IsPublicAge;//是否公开年龄信息(true/false)
    private String Enterpise = "";//企业信息
    private String Portrait = "";//头像地址
    private String OfficePhone = "";//办公电话
    private String OfficeAddress = "";//办公地址
    /**
     * Defaults to 2, so an instance whose gender was never set reports 2, not 0.
     */
    private int Gender = 2;//性别 1男 2女
    private String AlternatePhone = "";//备用电话
    private String Interest = "";//爱好
    private String WorkEmail = "";//工作邮箱
    private String Title = "";//工作头衔
    /**
     * Defaults to 1. setRank does not restrict input to 1, 2 or 4; any int is stored.
     */
    private int Rank = 1;//租户等级(1-普通租户,2-业务部门租户,4-超级租户) 标记租户等级
    private String DomainName = "";//域名
    /**
     * Has no default, so getOnBoard returns null until setOnBoard is called, unlike the other
     * String fields.
     */
    private String OnBoard ;//租户的生效日期

    /**
     * @description: TODO 获取用户ID
     * @return
     */
    public String getUserId() {
        return UserId;
    }

    /**
     * @description: TODO 设置用户ID
     * @param userId
     */
    public void setUserId(String userId) {
        // Setters store null as given; the empty-string defaults apply only to fields never set.
        UserId = userId;
    }

    /**
     * @description: TODO 获取用户编号
     * @return
     */
    public String getUserCode() {
        return UserCode;
    }

    /**
     * @description: TODO 设置用户编号
     * @param userCode
     */
    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    /**
     * @description: TODO 获取登陆账号
     * @return
     */
    public String getUserAccount() {
        return UserAccount;
    }

    /**
     * @description: TODO 设置登陆账号
     * @param userAccount
     */
    public void setUserAccount(String userAccount) {
        UserAccount = userAccount;
    }

    /**
     * @description: TODO 获取电子邮箱
     * @return
     */
    public String getUserEmail() {
        return UserEmail;
    }

    /**
     * @description: TODO 设置电子邮箱
     * @param userEmail
     */
    public void setUserEmail(String userEmail) {
        UserEmail = userEmail;
    }

    /**
     * @description: TODO 获取直接上级
     * @return
     */
    public String getReportTo() {
        return ReportTo;
    }

    /**
     * @description: TODO 设置直接上级
     * @param reportTo
     */
    public void setReportTo(String reportTo) {
        ReportTo = reportTo;
    }

    /**
     * @description: TODO 获取名
     * @return
     */
    public String getFirstName() {
        return FirstName;
    }

    /**
     * @description: TODO 设置名
     * @param firstName
     */
    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    /**
     * @description: TODO 获取姓
     * @return
     */
    public String getSurName() {
        return SurName;
    }

    /**
     * @description: TODO 设置姓
     * @param surName
     */
    public void setSurName(String surName) {
        SurName = surName;
    }

    /**
     * @description: TODO 获取生日
     * @return
     */
    public String getBirthday() {
        return Birthday;
    }

    /**
     * @description: TODO 设置生日
     * @param birthday
     */
    public void setBirthday(String birthday) {
        // No format check is made, so any string is stored, although the field comment expects
        // yyyy-MM-dd, as in 1990-10-27.
        Birthday = birthday;
    }

    /**
     * @description: TODO 获取是否公开年龄信息
     * @return
     */
    public boolean isIsPublicAge() {
        // Named isIsPublicAge so that it pairs with setIsPublicAge under the JavaBeans property
        // isPublicAge.
        return IsPublicAge;
    }

    /**
     * @description: TODO 设置是否公开年龄信息
     * @param isPublicAge
     */
    public void setIsPublicAge(boolean isPublicAge) {
        IsPublicAge = isPublicAge;
    }

    /**
     * @description: TODO 获取企业信息
     * @return
     */
    public String getEnterpise() {
        return Enterpise;
    }

    /**
     * @description: TODO 设置企业信息
     * @param enterpise
     */
    public void setEnterpise(String enterpise) {
        Enterpise = enterpise;
    }

    /**
     * @description: TODO 获取头像地址
     * @return
     */
    public String getPortrait() {
        return Portrait;
    }

    /**
     * @description: TODO 设置头像地址
     * @param portrait
     */
    public void setPortrait(String portrait) {
        Portrait = portrait;
    }

    /**
     * @description: TODO 获取办公电话
     * @return
     */
    public String getOfficePhone() {
        return OfficePhone;
    }

    /**
     * @description: TODO 设置办公电话
     * @param officePhone
     */
    public void setOfficePhone(String officePhone) {
        OfficePhone = officePhone;
    }

    /**
     * @description: TODO 获取办公地址
     * @return
     */
    public String getOfficeAddress() {
        return OfficeAddress;
    }

    /**
     * @description: TODO 设置办公地址
     * @param officeAddress
     */
    public void setOfficeAddress(String officeAddress) {
        OfficeAddress = officeAddress;
    }

    /**
     * 性别 1男 2女
     * @return
     */
    public int getGender() {
        return Gender;
    }

    /**
     * 性别 1男 2女
     * @param gender
     */
    public void setGender(int gender) {
        Gender = gender;
    }

    /**
     * @description: TODO 获取备用电话
     * @return
     */
    public String getAlternatePhone() {
        return AlternatePhone;
    }

    /**
     * @description: TODO 设置备用电话
     * @param alternatePhone
     */
    public void setAlternatePhone(String alternatePhone) {
        AlternatePhone = alternatePhone;
    }

    /**
     * @description: TODO 获取爱好
     * @return
     */
    public String getInterest() {
        return Interest;
    }

    /**
     * @description: TODO 设置爱好
     * @param interest
     */
    public void setInterest(String interest) {
        Interest = interest;
    }

    /**
     * @description: TODO 获取工作邮箱
     * @return
     */
    public String getWorkEmail() {
        return WorkEmail;
    }

    /**
     * @description: TODO 设置工作邮箱
     * @param workEmail
     */
    public void setWorkEmail(String workEmail) {
        WorkEmail = workEmail;
    }

    /**
     * @description: TODO 获取工作头衔
     * @return
     */
    public String getTitle() {
        return Title;
    }

    /**
     * @description: TODO 设置工作头衔
     * @param title
     */
    public void setTitle(String title) {
        Title = title;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public String getDomainName() {
        return DomainName;
    }

    public void setDomainName(String domainName) {
        DomainName = domainName;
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

    public String getOnBoard() {
        return OnBoard;
    }

    public void setOnBoard(String onBoard) {
        OnBoard = onBoard;
    }
}
