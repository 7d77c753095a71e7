/*
 * Holds the filters of a dashboard query: a date type, a year, a date count, and start and end
 * date Strings. It also holds arrays of domain numbers, role ids and template ids, a point range
 * as two Strings, and a BVType String. It only stores values and checks neither that StartDate
 * precedes EndDate nor that PointMin is below PointMax.
 */
package com.syrevel.rutils.bean;

import java.io.Serializable;

/**
 * The JVM computes the serialization id from this class's members. Adding, removing or retyping a
 * field changes that id, so forms written before the change no longer read back.
 */
public class DashboardRequest implements Serializable {


    private int DateType;
    private int Year;
    private int DateCount;
    private String StartDate;
    private String EndDate;
    /**
     * The array setters keep the caller's array itself, so later changes to that array show
     * through the getter.
     */
    private String[] DomianNos;
    private String[] RoleIds;
    private String PointMin;
    private String PointMax;
    private String BVType;
    private String[] TemplateIds;

    public String getBVType() {
        return BVType;
    }

    public void setBVType(String BVType) {
        this.BVType = BVType;
    }

    public String[] getTemplateIds() {
        return TemplateIds;
    }

    public void setTemplateIds(String[] templateIds) {
        TemplateIds = templateIds;
    }

    public int getDateType() {
        return DateType;
    }

    public void setDateType(int dateType) {
        DateType = dateType;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    public int getDateCount() {
        return DateCount;
    }

    public void setDateCount(int dateCount) {
        DateCount = dateCount;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String[] getDomianNos() {
        return DomianNos;
    }

    public void setDomianNos(String[] domianNos) {
        DomianNos = domianNos;
    }

    public String[] getRoleIds() {
        return RoleIds;
    }

    public void setRoleIds(String[] roleIds) {
        RoleIds = roleIds;
    }

    public String getPointMin() {
        return PointMin;
    }

    public void setPointMin(String pointMin) {
        PointMin = pointMin;
    }

    public String getPointMax() {
        return PointMax;
    }

    public void setPointMax(String pointMax) {
        PointMax = pointMax;
    }
}
