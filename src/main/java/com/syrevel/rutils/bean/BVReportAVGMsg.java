/*
 * Holds three average-and-count pairs: a current pair, a Last pair and a LastYear pair, each an
 * average stored as a double beside a count stored as an int. It only stores what callers set and
 * never computes an average from a count or checks that they match.
 */
package com.syrevel.rutils.bean;

public class BVReportAVGMsg {
    private double PointAVG;
    private int IssueCount;
    private double LastPointAVG;
    private int LastIssueCount;
    private double LastYearPointAvg;
    private int LastYearIssueCount;

    public double getPointAVG() {
        return PointAVG;
    }

    public void setPointAVG(double pointAVG) {
        PointAVG = pointAVG;
    }

    public int getIssueCount() {
        return IssueCount;
    }

    public void setIssueCount(int issueCount) {
        IssueCount = issueCount;
    }

    public double getLastPointAVG() {
        return LastPointAVG;
    }

    public void setLastPointAVG(double lastPointAVG) {
        LastPointAVG = lastPointAVG;
    }

    public int getLastIssueCount() {
        return LastIssueCount;
    }

    public void setLastIssueCount(int lastIssueCount) {
        LastIssueCount = lastIssueCount;
    }

    /**
     * This pair spells Avg in lower case, so its accessors are getLastYearPointAvg and
     * setLastYearPointAvg, unlike getPointAVG and getLastPointAVG.
     */
    public double getLastYearPointAvg() {
        return LastYearPointAvg;
    }

    public void setLastYearPointAvg(double lastYearPointAvg) {
        LastYearPointAvg = lastYearPointAvg;
    }

    public int getLastYearIssueCount() {
        return LastYearIssueCount;
    }

    public void setLastYearIssueCount(int lastYearIssueCount) {
        LastYearIssueCount = lastYearIssueCount;
    }
}
