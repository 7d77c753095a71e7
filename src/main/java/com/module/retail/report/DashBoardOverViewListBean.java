/*
 * Serializable data holder for one project's overview: visit counts against a required minimum,
 * the average score as a point and as a percent string, start and end date strings, per-visit
 * boutique records and deduction entries. The dashboard fragment receives an instance through its
 * arguments Bundle and reads it to fill every widget. ScoreDisplay selects which score form is
 * shown.
 */
package com.module.retail.report;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes both lists, so their element classes must be
 * Serializable as well, or passing the bean through a Bundle fails.
 */
public class DashBoardOverViewListBean implements Serializable {

    /**
     * ScoreDisplay：显示类型：1、百分比；2、两个都显示；0、真分
     */

    private int WaitAuditCount;
    private String ProjectId;
    private String ProjectName;
    /**
     * Both dates are passed to Tools.formatTime to build the "start to end" header text.
     */
    private String StartDate;
    private String EndDate;
    private String CreatedUserId;
    private String CreatedUserName;
    private String StoreName;
    private String StoreAddress;
    /**
     * Used as the divisor for the progress percentage. A value of 0 shows empty progress instead
     * of dividing.
     */
    private int MinTimes;
    /**
     * The numerator for progress, also shown as "BVCount/MinTimes", for example "3/4".
     */
    private int BVCount;
    private double AVGPoint;
    /**
     * May carry a trailing "%". The fragment strips it in mode 2 and shows it as given in mode 1.
     */
    private String AVGPercent;
    /**
     * The fragment treats any value other than 1 and 2 the same as 0, showing AVGPoint/SumPoint.
     */
    private int ScoreDisplay;
    /**
     * Shown as the denominator after the average point in the point-only score form.
     */
    private double SumPoint;
    /**
     * Null or empty hides the chart. Otherwise there is one bar per entry, in list order.
     */
    private List<DashBoardBoutiqueVisitsBean> BoutiqueVisits;
    /**
     * The fragment copies every entry into its adapter list and needs this list to be non-null.
     */
    private List<DashBoardDedcutListBean> DedcutList;

    public int getWaitAuditCount() {
        return WaitAuditCount;
    }

    public void setWaitAuditCount(int waitAuditCount) {
        WaitAuditCount = waitAuditCount;
    }

    public double getSumPoint() {
        return SumPoint;
    }

    public void setSumPoint(double sumPoint) {
        SumPoint = sumPoint;
    }

    public String getAVGPercent() {
        return AVGPercent;
    }

    public void setAVGPercent(String AVGPercent) {
        this.AVGPercent = AVGPercent;
    }

    public int getScoreDisplay() {
        return ScoreDisplay;
    }

    public void setScoreDisplay(int scoreDisplay) {
        ScoreDisplay = scoreDisplay;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String ProjectName) {
        this.ProjectName = ProjectName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getCreatedUserId() {
        return CreatedUserId;
    }

    public void setCreatedUserId(String CreatedUserId) {
        this.CreatedUserId = CreatedUserId;
    }

    public String getCreatedUserName() {
        return CreatedUserName;
    }

    public void setCreatedUserName(String CreatedUserName) {
        this.CreatedUserName = CreatedUserName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public String getStoreAddress() {
        return StoreAddress;
    }

    public void setStoreAddress(String StoreAddress) {
        this.StoreAddress = StoreAddress;
    }

    public int getMinTimes() {
        return MinTimes;
    }

    public void setMinTimes(int MinTimes) {
        this.MinTimes = MinTimes;
    }

    public int getBVCount() {
        return BVCount;
    }

    public void setBVCount(int BVCount) {
        this.BVCount = BVCount;
    }

    public double getAVGPoint() {
        return AVGPoint;
    }

    public void setAVGPoint(double AVGPoint) {
        this.AVGPoint = AVGPoint;
    }

    public List<DashBoardBoutiqueVisitsBean> getBoutiqueVisits() {
        return BoutiqueVisits;
    }

    public void setBoutiqueVisits(List<DashBoardBoutiqueVisitsBean> BoutiqueVisits) {
        this.BoutiqueVisits = BoutiqueVisits;
    }

    public List<DashBoardDedcutListBean> getDedcutList() {
        return DedcutList;
    }

    public void setDedcutList(List<DashBoardDedcutListBean> DedcutList) {
        this.DedcutList = DedcutList;
    }
}
