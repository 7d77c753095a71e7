/*
 * Describes one standard item inside a category: ids that link it to its visit record, its
 * questionnaire entry, its category and its owner; its score, weight and pass and fail scores; and
 * the issues found against it as a list of BVIssueListBean. All score fields are plain ints, and
 * nothing here checks that Score lies between UnqualifiedScore and QualifiedScore or that Weight
 * is non-negative.
 */
package com.module.retail.bean;

import java.util.List;

/**
 * @Description : 标准项实体类
 */
@Deprecated
public class BVDetailListBean {

    private String BoutiqueVisitDetailId;       // 用户零售巡店详情ID
    private String BoutiqueVisitId;             // 用户零售巡店ID
    private String QuestionnaireId;             // 标准项目ID
    /**
     * Carries the same kind of id as BVCateListBean's QuestCateId, so an item can still be matched
     * to its category when it is read outside the nested list.
     */
    private String QuestCateId;                 // 分类ID
    private String QuestionnaireTitle;          // 标准项名字
    private String QuestionnaireDesc;           // 标准项描述
    private String OwnerId;                     // 归属用户ID
    private int Score;                          // 标准项分值
    private int Weight;                         // 标准项权重
    private int QualifiedScore;                 // 标准项合格分值
    private int UnqualifiedScore;               // 标准项不合格分值
    /**
     * Stored as an int, not a boolean, so callers compare it against numeric values; what each
     * value means is set outside this class.
     */
    private int IsStandard;
    /**
     * Kept as an unparsed string; any date parsing or comparison is left to the caller.
     */
    private String AddDate;
    /**
     * Null until set, so code that walks the issues must allow for an item that has no list.
     */
    private List<BVIssueListBean> BVIssueList;

    public String getBoutiqueVisitDetailId() {
        return BoutiqueVisitDetailId;
    }

    public void setBoutiqueVisitDetailId(String boutiqueVisitDetailId) {
        BoutiqueVisitDetailId = boutiqueVisitDetailId;
    }

    public String getBoutiqueVisitId() {
        return BoutiqueVisitId;
    }

    public void setBoutiqueVisitId(String boutiqueVisitId) {
        BoutiqueVisitId = boutiqueVisitId;
    }

    public String getQuestionnaireId() {
        return QuestionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        QuestionnaireId = questionnaireId;
    }

    public String getQuestCateId() {
        return QuestCateId;
    }

    public void setQuestCateId(String questCateId) {
        QuestCateId = questCateId;
    }

    public String getQuestionnaireTitle() {
        return QuestionnaireTitle;
    }

    public void setQuestionnaireTitle(String questionnaireTitle) {
        QuestionnaireTitle = questionnaireTitle;
    }

    public String getQuestionnaireDesc() {
        return QuestionnaireDesc;
    }

    public void setQuestionnaireDesc(String questionnaireDesc) {
        QuestionnaireDesc = questionnaireDesc;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String ownerId) {
        OwnerId = ownerId;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getWeight() {
        return Weight;
    }

    public void setWeight(int weight) {
        Weight = weight;
    }

    public int getQualifiedScore() {
        return QualifiedScore;
    }

    public void setQualifiedScore(int qualifiedScore) {
        QualifiedScore = qualifiedScore;
    }

    public int getUnqualifiedScore() {
        return UnqualifiedScore;
    }

    public void setUnqualifiedScore(int unqualifiedScore) {
        UnqualifiedScore = unqualifiedScore;
    }

    public int getIsStandard() {
        return IsStandard;
    }

    public void setIsStandard(int isStandard) {
        IsStandard = isStandard;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public List<BVIssueListBean> getBVIssueList() {
        return BVIssueList;
    }

    public void setBVIssueList(List<BVIssueListBean> bVIssueList) {
        BVIssueList = bVIssueList;
    }
}
