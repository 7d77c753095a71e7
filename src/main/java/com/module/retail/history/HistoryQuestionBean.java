/*
 * Serializable data holder for one history question record: store, visit and questionnaire ids,
 * issue title and remark, the adding user, task counts, a completion flag and a list of
 * BVIssueImgListBean. Every accessor passes its field straight through with no checks or copying,
 * so the list getter hands out the stored list itself and changes made to it show up in the bean.
 */
package com.module.retail.history;

import java.io.Serializable;
import java.util.List;

public class HistoryQuestionBean implements Serializable {

    /**
     * AddDate is kept as a String; no parsing or format check happens in this class.
     */
    private String AddDate;

    private String AddUserId;

    private String AddUserName;

    private String BoutiqueVisitDetailId;

    private String BoutiqueVisitId;

    private String CateName;

    /**
     * The three counts are plain ints, so a bean whose counts were never set reports 0 for each,
     * not a missing value.
     */
    private int CompleteTaskCount;

    /**
     * Defaults to false until setIsCompleted is called; its getter is named isIsCompleted.
     */
    private boolean IsCompleted;

    private String OwnerId;

    private String QuestionnaireId;

    private String QuestionnaireTag;

    /**
     * StoreId and StoreName are stored independently; nothing here keeps them consistent with each
     * other.
     */
    private String StoreId;

    private String StoreName;

    private int TaskCount;

    private String TemplateName;

    private int TimeoutTaskCount;

    private String IssueId;

    private String Title;

    private String IssueRemark;

    private String UserName;

    /**
     * Null until set. Because the class is Serializable, serializing a bean whose list is non-null
     * also serializes each BVIssueImgListBean in it, so those elements must be serializable too or
     * writeObject fails with NotSerializableException.
     */
    private List<BVIssueImgListBean> BVIssueImgList;

    public String getIssueId() {
        return IssueId;
    }

    public void setIssueId(String IssueId) {
        this.IssueId = IssueId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getIssueRemark() {
        return IssueRemark;
    }

    public void setIssueRemark(String IssueRemark) {
        this.IssueRemark = IssueRemark;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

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

    public String getCateName() {
        return CateName;
    }

    public void setCateName(String CateName) {
        this.CateName = CateName;
    }

    public String getQuestionnaireId() {
        return QuestionnaireId;
    }

    public void setQuestionnaireId(String QuestionnaireId) {
        this.QuestionnaireId = QuestionnaireId;
    }

    public String getQuestionnaireTag() {
        return QuestionnaireTag;
    }

    public void setQuestionnaireTag(String QuestionnaireTag) {
        this.QuestionnaireTag = QuestionnaireTag;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String OwnerId) {
        this.OwnerId = OwnerId;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String TemplateName) {
        this.TemplateName = TemplateName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public int getTaskCount() {
        return TaskCount;
    }

    public void setTaskCount(int TaskCount) {
        this.TaskCount = TaskCount;
    }

    public int getCompleteTaskCount() {
        return CompleteTaskCount;
    }

    public void setCompleteTaskCount(int CompleteTaskCount) {
        this.CompleteTaskCount = CompleteTaskCount;
    }

    public int getTimeoutTaskCount() {
        return TimeoutTaskCount;
    }

    public void setTimeoutTaskCount(int TimeoutTaskCount) {
        this.TimeoutTaskCount = TimeoutTaskCount;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public String getAddUserId() {
        return AddUserId;
    }

    public void setAddUserId(String AddUserId) {
        this.AddUserId = AddUserId;
    }

    public Object getAddUserName() {
        return AddUserName;
    }

    public void setAddUserName(String AddUserName) {
        this.AddUserName = AddUserName;
    }

    public boolean isIsCompleted() {
        return IsCompleted;
    }

    public void setIsCompleted(boolean IsCompleted) {
        this.IsCompleted = IsCompleted;
    }

    /**
     * Returns the stored list, which may be null, so callers should check before iterating.
     */
    public List<BVIssueImgListBean> getBVIssueImgList() {
        return BVIssueImgList;
    }

    public void setBVIssueImgList(List<BVIssueImgListBean> BVIssueImgList) {
        this.BVIssueImgList = BVIssueImgList;
    }

}
