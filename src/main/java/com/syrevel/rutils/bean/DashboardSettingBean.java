/*
 * Holds dashboard filter settings as a Serializable object: a time selection position, a date
 * count, start and end time Strings, a year and a timeStr, a group, a point range, a domain array
 * and a BVType. It also holds role and template filter lists and three boolean flags. It stores
 * whatever is set and derives no field from another. Several fields match DashboardRequest in name
 * and type, such as year, dateCount, pointMin and pointMax. BVType, however, is an int here and a
 * String there, so copying it across needs a conversion.
 */
package com.syrevel.rutils.bean;

import com.module.retail.bean.RoleFilterBean;
import com.syrevel.bo.entitys.bvisiting.Template;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serialization writes every field, including both ArrayLists. Any RoleFilterBean or Template held
 * in them must therefore be Serializable, or writing fails with NotSerializableException.
 */
public class DashboardSettingBean implements Serializable {
    private int selectTimePosition;
    private int dateCount;
    private String filterStartTime;
    private String filterEndTime;
    private int year;
    private String timeStr;
    private String group;
    private String pointMin; //质量分下限
    private String pointMax; //质量分上限
    private String[] domain;
    private int BVType;

    /**
     * Both lists are null until set and are kept by reference, so changes made through a getter's
     * result change this bean's state.
     */
    private ArrayList<RoleFilterBean> mRoleFilterList;
    private ArrayList<Template> mTemplateFilterList;
    private boolean isSwitch;
    private boolean isSelectAll;
    private boolean isSelectAll2;

    public int getBVType() {
        return BVType;
    }

    public void setBVType(int BVType) {
        this.BVType = BVType;
    }

    public ArrayList<Template> getmTemplateFilterList() {
        return mTemplateFilterList;
    }

    public void setmTemplateFilterList(ArrayList<Template> mTemplateFilterList) {
        this.mTemplateFilterList = mTemplateFilterList;
    }

    public int getSelectTimePosition() {
        return selectTimePosition;
    }

    public void setSelectTimePosition(int selectTimePosition) {
        this.selectTimePosition = selectTimePosition;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    /**
     * The parameter is named aSwitch because switch is a reserved word in Java.
     */
    public void setSwitch(boolean aSwitch) {
        isSwitch = aSwitch;
    }

    public String getFilterStartTime() {
        return filterStartTime;
    }

    public void setFilterStartTime(String filterStartTime) {
        this.filterStartTime = filterStartTime;
    }

    public String getFilterEndTime() {
        return filterEndTime;
    }

    public void setFilterEndTime(String filterEndTime) {
        this.filterEndTime = filterEndTime;
    }

    public String[] getDomain() {
        return domain;
    }

    public void setDomain(String[] domain) {
        this.domain = domain;
    }

    public ArrayList<RoleFilterBean> getmRoleFilterList() {
        return mRoleFilterList;
    }

    public void setmRoleFilterList(ArrayList<RoleFilterBean> mRoleFilterList) {
        this.mRoleFilterList = mRoleFilterList;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getDateCount() {
        return dateCount;
    }

    public void setDateCount(int dateCount) {
        this.dateCount = dateCount;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    /**
     * isSelectAll2 is a separate flag from isSelectAll; setting one leaves the other unchanged.
     */
    public boolean isSelectAll2() {
        return isSelectAll2;
    }

    public void setSelectAll2(boolean selectAll2) {
        isSelectAll2 = selectAll2;
    }

    public String getPointMin() {
        return pointMin;
    }

    public void setPointMin(String pointMin) {
        this.pointMin = pointMin;
    }

    public String getPointMax() {
        return pointMax;
    }

    public void setPointMax(String pointMax) {
        this.pointMax = pointMax;
    }
}
