/*
 * Holds the third-level, leaf row of the expandable report list, which is the child type
 * BVDetailListBean declares through its generic parameter. It implements only the multi-type
 * entity interface and has no getLevel or child list, so the adapter treats it as a plain row that
 * cannot expand. Its fields and accessors match the second block of BVDetailListBean one for one,
 * including its own list of BVIssueListBean entries. The class holds data only, with defaults of
 * 0, 0.0 and null until set.
 */
package com.module.retail.report;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 多级列表 条目2
 * 条目二 item type 为 2
 * item 中 包含了 BVIssue （打点数据）
 */

public class BVIssueInfoBean
        implements MultiItemEntity, Serializable {

    /**
     * Type 2 must differ from the 0 of category rows and the 1 of detail rows, because the adapter
     * chooses each row's layout by this value. Reusing one of those values would draw this row
     * with another level's layout.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    private String BoutiqueVisitDetailId;
    private String BoutiqueVisitId;
    private String QuestionnaireId;
    private String QuestCateId;
    private String QuestionnaireTitle;
    private String QuestionnaireDesc;
    private String OwnerId;
    /**
     * Score is a double while QualifiedScore and UnqualifiedScore are ints, so comparing them
     * widens the int; no code here relates the three.
     */
    private double Score;
    private String Weight;
    private int QualifiedScore;
    private int UnqualifiedScore;
    private int IsStandard;
    private String AddDate;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<BVIssueListBean> BVIssueList;

    public String getBoutiqueVisitDetailId() {
        return BoutiqueVisitDetailId;
    }

    public void setBoutiqueVisitDetailId(String BoutiqueVisitDetailId) {
        this.BoutiqueVisitDetailId = BoutiqueVisitDetailId;
    }

    public String getBoutiqueVisitId() {
        return BoutiqueVisitId;
    }

    public void setBoutiqueVisitId(String BoutiqueVisitId) {
        this.BoutiqueVisitId = BoutiqueVisitId;
    }

    public String getQuestionnaireId() {
        return QuestionnaireId;
    }

    public void setQuestionnaireId(String QuestionnaireId) {
        this.QuestionnaireId = QuestionnaireId;
    }

    public String getQuestCateId() {
        return QuestCateId;
    }

    public void setQuestCateId(String QuestCateId) {
        this.QuestCateId = QuestCateId;
    }

    public String getQuestionnaireTitle() {
        return QuestionnaireTitle;
    }

    public void setQuestionnaireTitle(String QuestionnaireTitle) {
        this.QuestionnaireTitle = QuestionnaireTitle;
    }

    public String getQuestionnaireDesc() {
        return QuestionnaireDesc;
    }

    public void setQuestionnaireDesc(String QuestionnaireDesc) {
        this.QuestionnaireDesc = QuestionnaireDesc;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String OwnerId) {
        this.OwnerId = OwnerId;
    }

    public double getScore() {
        return Score;
    }

    public void setScore(double Score) {
        this.Score = Score;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String Weight) {
        this.Weight = Weight;
    }

    public int getQualifiedScore() {
        return QualifiedScore;
    }

    public void setQualifiedScore(int QualifiedScore) {
        this.QualifiedScore = QualifiedScore;
    }

    public int getUnqualifiedScore() {
        return UnqualifiedScore;
    }

    public void setUnqualifiedScore(int UnqualifiedScore) {
        this.UnqualifiedScore = UnqualifiedScore;
    }

    public int getIsStandard() {
        return IsStandard;
    }

    public void setIsStandard(int IsStandard) {
        this.IsStandard = IsStandard;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public List<BVIssueListBean> getBVIssueList() {
        return BVIssueList;
    }

    public void setBVIssueList(List<BVIssueListBean> BVIssueList) {
        this.BVIssueList = BVIssueList;
    }
}
