/*
 * Data for one bar of ReportChartView: a category name for the label below the bar, a score and a
 * category total that set the bar height, and a percent string shown beside the score.
 * ReportChartView never reads longDateOrNum.
 */
package com.module.view;

/**
 * 报表数据
 */

public class ReportChartModel {
    private String cateName;
    private String longDateOrNum;
    private float score;
    /**
     * The denominator for bar height; a zero here suppresses the bar and its score label.
     */
    private float cateScore;
    private String percent;

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getLongDateOrNum() {
        return longDateOrNum;
    }

    public void setLongDateOrNum(String longDateOrNum) {
        this.longDateOrNum = longDateOrNum;
    }

    public float getCateScore() {
        return cateScore;
    }

    public void setCateScore(float cateScore) {
        this.cateScore = cateScore;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
