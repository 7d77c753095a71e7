/*
 * Holds one store's row of ranking figures: IDs and names for the store and its domain, an average
 * point value, several counts, and a flag for hiding the score. Each field is private and is
 * reached only through its plain getter and setter. Nothing is checked or computed, so each value
 * is exactly what a caller stored. Numbers that were never set read as 0, 0.0 or false, and
 * references read as null.
 */
package com.syrevel.rutils.bean;

public class StoreRank {
    /**
     * The accessor pair is isHideScore/setHideScore, so under JavaBeans naming the property is
     * hideScore while the field is IsHideScore. Code that maps by field name and code that maps by
     * accessor therefore see different names.
     */
    private boolean IsHideScore;
    private String DomainId;
    /**
     * DomainNo and DomainName are typed Object here, unlike the String fields around them. Any
     * value can be stored, so readers must check or cast it before using it as text.
     */
    private Object DomainNo;
    private String StoreId;
    private String StoreName;
    private Object DomainName;
    private double AVGPoint;
    private int ALLBVCount;
    private int ProjectBVCount;
    private int OtherBVCount;
    private int SumSubmitCount;
    private int TaskCount;
    private int CompleteTaskCount;
    private int OverdueTaskCount;
    private int BVIssueCount;

    public boolean isHideScore() {
        return IsHideScore;
    }

    public void setHideScore(boolean hideScore) {
        IsHideScore = hideScore;
    }

    public String getDomainId() {
        return DomainId;
    }

    public void setDomainId(String domainId) {
        DomainId = domainId;
    }

    public Object getDomainNo() {
        return DomainNo;
    }

    public void setDomainNo(Object domainNo) {
        DomainNo = domainNo;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public Object getDomainName() {
        return DomainName;
    }

    public void setDomainName(Object domainName) {
        DomainName = domainName;
    }

    public double getAVGPoint() {
        return AVGPoint;
    }

    public void setAVGPoint(double AVGPoint) {
        this.AVGPoint = AVGPoint;
    }

    public int getALLBVCount() {
        return ALLBVCount;
    }

    public void setALLBVCount(int ALLBVCount) {
        this.ALLBVCount = ALLBVCount;
    }

    public int getProjectBVCount() {
        return ProjectBVCount;
    }

    public void setProjectBVCount(int projectBVCount) {
        ProjectBVCount = projectBVCount;
    }

    public int getOtherBVCount() {
        return OtherBVCount;
    }

    public void setOtherBVCount(int otherBVCount) {
        OtherBVCount = otherBVCount;
    }

    public int getSumSubmitCount() {
        return SumSubmitCount;
    }

    public void setSumSubmitCount(int sumSubmitCount) {
        SumSubmitCount = sumSubmitCount;
    }

    public int getTaskCount() {
        return TaskCount;
    }

    public void setTaskCount(int taskCount) {
        TaskCount = taskCount;
    }

    public int getCompleteTaskCount() {
        return CompleteTaskCount;
    }

    public void setCompleteTaskCount(int completeTaskCount) {
        CompleteTaskCount = completeTaskCount;
    }

    public int getOverdueTaskCount() {
        return OverdueTaskCount;
    }

    public void setOverdueTaskCount(int overdueTaskCount) {
        OverdueTaskCount = overdueTaskCount;
    }

    public int getBVIssueCount() {
        return BVIssueCount;
    }

    public void setBVIssueCount(int BVIssueCount) {
        this.BVIssueCount = BVIssueCount;
    }
}
