/*
 * Holds one dashboard score entry: a visit date as text, point sums and percentages, a minimum
 * score and two display flags. Accessors only: no value is computed, checked or kept consistent
 * with another here.
 */
package com.module.retail.report;

import java.io.Serializable;

public class DashBoardBoutiqueVisitsBean implements Serializable {

    /**
     * BoutiqueVisitDate : 2019-03
     * Point : 100.0
     * Percent : 100.00%
     * SumPoint : 100.0
     * ScorePercent : 100.0
     * MinScore : 0.0
     * ScoreDisplay : 1
     * IsBothShowScore : false
     */

    private String BoutiqueVisitDate;
    /**
     * A float while SumPoint, ScorePercent and MinScore are doubles, so Point carries less
     * precision than its neighbours.
     */
    private float Point;
    /**
     * Text kept apart from the numeric ScorePercent; nothing here keeps the two in step.
     */
    private String Percent;
    private double SumPoint;
    private double ScorePercent;
    private double MinScore;
    /**
     * A plain int; this class gives its values no meaning.
     */
    private int ScoreDisplay;
    private boolean IsBothShowScore;

    /**
     * Named after bothShowScore rather than the field, so bean-property tools see the property as
     * bothShowScore.
     */
    public boolean isBothShowScore() {
        return IsBothShowScore;
    }

    public void setBothShowScore(boolean bothShowScore) {
        IsBothShowScore = bothShowScore;
    }

    public int getScoreDisplay() {
        return ScoreDisplay;
    }

    public void setScoreDisplay(int scoreDisplay) {
        ScoreDisplay = scoreDisplay;
    }

    public double getScorePercent() {
        return ScorePercent;
    }

    public void setScorePercent(double scorePercent) {
        ScorePercent = scorePercent;
    }

    public double getMinScore() {
        return MinScore;
    }

    public void setMinScore(double minScore) {
        MinScore = minScore;
    }

    public String getBoutiqueVisitDate() {
        return BoutiqueVisitDate;
    }

    public void setBoutiqueVisitDate(String BoutiqueVisitDate) {
        this.BoutiqueVisitDate = BoutiqueVisitDate;
    }

    public float getPoint() {
        return Point;
    }

    public void setPoint(float Point) {
        this.Point = Point;
    }

    public String getPercent() {
        return Percent;
    }

    public void setPercent(String Percent) {
        this.Percent = Percent;
    }

    public double getSumPoint() {
        return SumPoint;
    }

    public void setSumPoint(double SumPoint) {
        this.SumPoint = SumPoint;
    }
}
