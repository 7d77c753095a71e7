/*
 * Holds one top-level row of the three-level expandable report list. Its item type and level are
 * both 0, and its generic parameter makes BVDetailListBean rows its children. The row stores the
 * category identity, sort number, issue count, several score values, display flags and a
 * BVDetailList of its detail rows. It computes nothing; each value is returned exactly as set.
 */
package com.module.retail.report;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 一级条目实体类 item type为 0
 * 多级列表 条目1
 */

public class BVQCateListBean extends AbstractExpandableItem<BVDetailListBean>
        implements MultiItemEntity, Serializable {

    /**
     * scorePercent is a double while Percent is a String. The two are set separately, and nothing
     * here derives one from the other or from Score and CateScore.
     */
    private double scorePercent;
    /**
     * Separate from the expanded state the base class keeps; setExpand writes only this field.
     */
    private boolean isExpand;
    private String QuestCateId;
    private String CateName;
    private double MinScore;
    private int ScoreDisplay;
    private String Percent;
    private String Weight;
    private double CateScore;
    private double Score;
    private int CateSortNo;
    private int IssueCount;
    private int WeightType;
    /**
     * IsShowScore and IsBothShowScore are independent flags; no rule here stops both being true or
     * ties either one to ScoreDisplay.
     */
    private boolean IsShowScore;
    private boolean IsBothShowScore;
    /**
     * A plain field. Nothing in this class passes these rows to the base class as sub-items, so
     * the expandable children and this list can differ unless the filling code keeps them the
     * same.
     */
    private List<BVDetailListBean> BVDetailList;

    public boolean isBothShowScore() {
        return IsBothShowScore;
    }

    public void setBothShowScore(boolean bothShowScore) {
        IsBothShowScore = bothShowScore;
    }

    public double getScorePercent() {
        return scorePercent;
    }

    public void setScorePercent(double scorePercent) {
        this.scorePercent = scorePercent;
    }

    public double getMinScore() {
        return MinScore;
    }

    public void setMinScore(double minScore) {
        MinScore = minScore;
    }

    public int getScoreDisplay() {
        return ScoreDisplay;
    }

    public void setScoreDisplay(int scoreDisplay) {
        ScoreDisplay = scoreDisplay;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public int getWeightType() {
        return WeightType;
    }

    public void setWeightType(int weightType) {
        WeightType = weightType;
    }

    public boolean isShowScore() {
        return IsShowScore;
    }

    public void setShowScore(boolean showScore) {
        IsShowScore = showScore;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public int getIssueCount() {
        return IssueCount;
    }

    public void setIssueCount(int issueCount) {
        IssueCount = issueCount;
    }

    public String getQuestCateId() {
        return QuestCateId;
    }

    public void setQuestCateId(String QuestCateId) {
        this.QuestCateId = QuestCateId;
    }

    public String getCateName() {
        return CateName;
    }

    public void setCateName(String CateName) {
        this.CateName = CateName;
    }

    public double getCateScore() {
        return CateScore;
    }

    public void setCateScore(double CateScore) {
        this.CateScore = CateScore;
    }

    public double getScore() {
        return Score;
    }

    public void setScore(double Score) {
        this.Score = Score;
    }

    public String getPercent() {
        return Percent;
    }

    public void setPercent(String Percent) {
        this.Percent = Percent;
    }

    public int getCateSortNo() {
        return CateSortNo;
    }

    public void setCateSortNo(int CateSortNo) {
        this.CateSortNo = CateSortNo;
    }

    public List<BVDetailListBean> getBVDetailList() {
        return BVDetailList;
    }

    public void setBVDetailList(List<BVDetailListBean> BVDetailList) {
        this.BVDetailList = BVDetailList;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 marks the outermost row; BVDetailListBean reports 1 for the rows nested under it.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
