/*
 * Holds one period's figures for period-over-period and year-over-year comparison: a date type and
 * count, begin and end dates, an average point value, two counts and a year. Values are only
 * stored and returned, and nothing here parses the date strings or interprets DateType.
 */
package com.syrevel.rutils.bean;

/**
 * 环比
 */
public class Trend {
    private int DateType;

    private int DateCount;
    private String BeginDate;
    private String EndDate;
    //环比
    private double BVAVGPoint;
    private int BVInfoCount;
    /**
     * Spelled with a lower-case v, so its accessors are getBvIssueCount/setBvIssueCount, not the
     * getBVIssueCount spelling used by StoreRank and TissueContrast.
     */
    private int BvIssueCount;
    //同比
    private int Year;//年份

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

    public int getDateType() {
        return DateType;
    }

    public void setDateType(int dateType) {
        DateType = dateType;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public double getBVAVGPoint() {
        return BVAVGPoint;
    }

    public void setBVAVGPoint(double BVAVGPoint) {
        this.BVAVGPoint = BVAVGPoint;
    }

    public int getBVInfoCount() {
        return BVInfoCount;
    }

    public void setBVInfoCount(int BVInfoCount) {
        this.BVInfoCount = BVInfoCount;
    }

    public int getBvIssueCount() {
        return BvIssueCount;
    }

    public void setBvIssueCount(int bvIssueCount) {
        BvIssueCount = bvIssueCount;
    }

}
