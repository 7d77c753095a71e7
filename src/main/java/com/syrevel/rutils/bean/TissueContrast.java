/*
 * Holds one domain's row of comparison figures: its name, number and ID, several counts, an
 * average point value and a hide-score flag. It carries the same figures as StoreRank without the
 * store fields, but here DomainNo and DomainName are Strings rather than Object. Values are only
 * stored and returned through plain accessors, and default to 0, 0.0, false or null.
 */
package com.syrevel.rutils.bean;

public class TissueContrast {
    private String DomainName;
    private String DomainNo;
    private String DomainId;
    /**
     * The three BV counts are separate fields, and ALLBVCount is not computed from ProjectBVCount
     * and OtherBVCount anywhere in this class.
     */
    private int ALLBVCount;
    private int ProjectBVCount;
    private int OtherBVCount;
    private int SumSubmitCount;
    private int TaskCount;
    private int CompleteTaskCount;
    private int OverdueTaskCount;
    private int BVIssueCount;
    /**
     * Stored as given, with no averaging in this class, so any rounding or scale comes from
     * whoever calls setAVGPoint.
     */
    private double AVGPoint;
    /**
     * As in StoreRank, the accessors are named for the property hideScore rather than the field
     * IsHideScore, so field-based and accessor-based mapping see different names.
     */
    private boolean IsHideScore;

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

    public String getDomainNo() {
        return DomainNo;
    }

    public void setDomainNo(String domainNo) {
        DomainNo = domainNo;
    }

    public String getDomainName() {
        return DomainName;
    }

    public void setDomainName(String domainName) {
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
