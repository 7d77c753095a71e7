/*
 * Carries a set of search conditions as plain fields with no checks or defaults: strings and lists
 * start null, and requestType starts at 0 until set. Times are held as strings, so their format is
 * whatever the caller puts in. The list setters keep the caller's list itself, so later changes to
 * that list show through the getters.
 */
package com.zenvovio.maintainsdk.business.maintenance.logic;

import java.io.Serializable;
import java.util.List;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class SearchFilter implements Serializable {
    /**
     * Kept as text; nothing here parses it or compares it with endTime.
     */
    private String benginTime;
    private String category1;
    private String category2;
    private String category3;
    private String endTime;
    private String mianPriority;
    /**
     * Both lists may be null; no empty list is put in their place.
     */
    private List<String> planBatchs;
    private List<String> planIds;
    /**
     * Held apart from category1 to category3; nothing links the two sets of fields.
     */
    private String propCategory1;
    private String propCategory2;
    private String propCategory3;
    /**
     * A primitive, so an unset value and 0 look the same.
     */
    private int requestType;

    public String getBenginTime() {
        return benginTime;
    }

    public void setBenginTime(String benginTime) {
        this.benginTime = benginTime;
    }

    public String getCategory1() {
        return category1;
    }

    public void setCategory1(String category1) {
        this.category1 = category1;
    }

    public String getCategory2() {
        return category2;
    }

    public void setCategory2(String category2) {
        this.category2 = category2;
    }

    public String getCategory3() {
        return category3;
    }

    public void setCategory3(String category3) {
        this.category3 = category3;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMianPriority() {
        return mianPriority;
    }

    public void setMianPriority(String mianPriority) {
        this.mianPriority = mianPriority;
    }

    public List<String> getPlanBatchs() {
        return planBatchs;
    }

    public void setPlanBatchs(List<String> planBatchs) {
        this.planBatchs = planBatchs;
    }

    public List<String> getPlanIds() {
        return planIds;
    }

    public void setPlanIds(List<String> planIds) {
        this.planIds = planIds;
    }

    public String getPropCategory1() {
        return propCategory1;
    }

    public void setPropCategory1(String propCategory1) {
        this.propCategory1 = propCategory1;
    }

    public String getPropCategory2() {
        return propCategory2;
    }

    public void setPropCategory2(String propCategory2) {
        this.propCategory2 = propCategory2;
    }

    public String getPropCategory3() {
        return propCategory3;
    }

    public void setPropCategory3(String propCategory3) {
        this.propCategory3 = propCategory3;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
}
