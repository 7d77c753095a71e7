/*
 * Holds one second-level row of a three-level expandable report list: BVQCateListBean rows (type
 * and level 0) expand into these rows (type and level 1), which are in turn typed to expand into
 * BVIssueInfoBean rows (type 2). All state is plain fields with getters and setters and no logic.
 * Nothing here validates or derives values, so every int and double starts at 0, every boolean at
 * false and every reference at null until set. The row carries its own display flags, an optional
 * comment list and an issue list. It also has a block of fields that repeats BVIssueInfoBean's
 * field set one for one, and no method here copies between the two.
 */
package com.module.retail.report;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BVDetailListBean extends AbstractExpandableItem<BVIssueInfoBean> implements MultiItemEntity, Serializable {
    private int ViewType;
    /**
     * Kept apart from the expanded state the base class tracks; setExpend writes only this field,
     * so code reading the base class state does not see changes made here, and the reverse.
     */
    private boolean isExpend = false;
    private boolean IsHasTable;
    private boolean IsShowScore;
    private String ItemWeight;
    private int WeightType;
    private int LevelNumber;
    private int ResultStatus;
    private int SubmitType;

    private String TABLEConditionId;
    private String TABLEName;


    /**
     * Declared as ArrayList, which is Serializable, rather than the List interface, so a non-null
     * value is always a serializable list type. getComments hands back this same instance, so
     * sorting or editing the returned list changes the bean.
     */
    private ArrayList<BVLeaveNoteBean> Comments;

    public String getTABLEConditionId() {
        return TABLEConditionId;
    }

    public void setTABLEConditionId(String TABLEConditionId) {
        this.TABLEConditionId = TABLEConditionId;
    }

    public String getTABLEName() {
        return TABLEName;
    }

    public void setTABLEName(String TABLEName) {
        this.TABLEName = TABLEName;
    }

    public int getSubmitType() {
        return SubmitType;
    }

    public void setSubmitType(int submitType) {
        SubmitType = submitType;
    }

    public boolean isHasTable() {
        return IsHasTable;
    }

    public void setHasTable(boolean hasTable) {
        IsHasTable = hasTable;
    }

    public String getItemWeight() {
        return ItemWeight;
    }

    public void setItemWeight(String itemWeight) {
        ItemWeight = itemWeight;
    }

    public int getWeightType() {
        return WeightType;
    }

    public void setWeightType(int weightType) {
        WeightType = weightType;
    }

    public int getLevelNumber() {
        return LevelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        LevelNumber = levelNumber;
    }

    public int getResultStatus() {
        return ResultStatus;
    }

    public void setResultStatus(int resultStatus) {
        ResultStatus = resultStatus;
    }

    public boolean isShowScore() {
        return IsShowScore;
    }

    public void setShowScore(boolean showScore) {
        IsShowScore = showScore;
    }

    public int getViewType() {
        return ViewType;
    }

    public void setViewType(int viewType) {
        ViewType = viewType;
    }

    public ArrayList<BVLeaveNoteBean> getComments() {
        return Comments;
    }

    public void setComments(ArrayList<BVLeaveNoteBean> comments) {
        Comments = comments;
    }

    public boolean isExpend() {
        return isExpend;
    }

    public void setExpend(boolean expend) {
        isExpend = expend;
    }

    /**
     * This block and its accessors match BVIssueInfoBean field for field, types included, so the
     * two stay in step only if both are edited together.
     */
    private String BoutiqueVisitDetailId;
    private String BoutiqueVisitId;
    private String QuestionnaireId;
    private String QuestCateId;
    private String QuestionnaireTitle;
    private String QuestionnaireDesc;
    private String OwnerId;
    private double Score;
    private String Weight;
    private int QualifiedScore;
    private int UnqualifiedScore;
    private int IsStandard;
    private String AddDate;
    /**
     * Null until set, so callers iterating it need a null check first.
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

    /**
     * Type 1 sits between the category rows (0) and the issue rows (2). The multi-type adapter
     * picks a layout by this number, so it must stay distinct from those two.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Nesting depth reported to the expandable adapter: one deeper than BVQCateListBean, whose
     * getLevel returns 0.
     */
    @Override
    public int getLevel() {
        return 1;
    }



}
