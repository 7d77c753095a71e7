/*
 * Holds the values of a profile-update request in mutable fields that callers set one by one
 * before passing the object on. Most string fields start as empty strings rather than null, so an
 * unset string reads as "" and an unset int or boolean reads as its default. BirthDate is the
 * exception and starts null. Because it is Serializable with no declared serialVersionUID, Java
 * derives its stream identity from the set of fields.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class UpdateUserProfileRequestObject implements Serializable {

    private String UserId="";
    private String Portrait = "";
    /**
     * Gender starts at 3 rather than 0, so a request built without calling setGender carries 3.
     */
    private int Gender = 3;

    private String FirstName = "";
    private String SurName = "";
    /**
     * Birthday starts with a fixed preset string and is sent as is unless setBirthday replaces it.
     */
    private String Birthday = "1990-10-27";

    private String WorkEmail = "";
    /**
     * BirthYear starts at 0 and BirthDate at null; they are separate from Birthday, and nothing
     * here keeps the three in step.
     */
    private int BirthYear;
    private String BirthDate;

    private boolean IsPublicAge = false;
    private String Interest = "";
    private String AlternatePhone="";

    public String getPortrait() {
        return Portrait;
    }

    public void setPortrait(String portrait) {
        Portrait = portrait;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getSurName() {
        return SurName;
    }

    public void setSurName(String surName) {
        SurName = surName;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getWorkEmail() {
        return WorkEmail;
    }

    public void setWorkEmail(String workEmail) {
        WorkEmail = workEmail;
    }

    public boolean isIsPublicAge() {
        return IsPublicAge;
    }

    public void setIsPublicAge(boolean isPublicAge) {
        IsPublicAge = isPublicAge;
    }

    public String getInterest() {
        return Interest;
    }

    public void setInterest(String interest) {
        Interest = interest;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getAlternatePhone() {
        return AlternatePhone;
    }

    public void setAlternatePhone(String alternatePhone) {
        AlternatePhone = alternatePhone;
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

}
