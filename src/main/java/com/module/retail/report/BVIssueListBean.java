/*
 * Holds one issue point: X and Y position values, a selection flag, the issue's text, store and
 * questionnaire links, three task counters and a list of attached images. Its
 * BoutiqueVisitDetailId ties it back to the detail row whose BVIssueList contains it. The class
 * only stores values: no setter checks a range and no getter derives anything. It has no equals or
 * hashCode, so lists match entries by reference.
 */
package com.module.retail.report;

import java.io.Serializable;
import java.util.List;

/**
 * 问题点集合
 */

public class BVIssueListBean implements Serializable {
    private String BlueprintId;
    /**
     * X and Y are floats stored exactly as set, with no bound or scale applied here; their
     * coordinate space is fixed by the code that fills and draws them.
     */
    private float X;
    private float Y;
    /**
     * Selection flag held per instance and written out with it when serialized. It starts false,
     * and nothing here clears the flag on other issues when one is chosen.
     */
    private boolean isChoose;
    private int Rank;
    private String UserName;
    private String FirstName;

    private String IssueId;
    private String OwnerId;
    private String StoreId;
    private String Title;
    private String IssueRemark;
    private String CateName;
    private String QuestionnaireId;
    private String QuestionnaireTag;
    private String TemplateName;
    private String StoreName;
    /**
     * TaskCount, CompleteTaskCount and TimeoutTaskCount are independent ints, and nothing keeps
     * the completed or timed-out counts within the total. A ratio such as 3 of 5 giving 0.6 must
     * be guarded against a total of 0 before dividing.
     */
    private int TaskCount;
    private int CompleteTaskCount;
    private int TimeoutTaskCount;
    private String AddDate;
    private String BoutiqueVisitDetailId;
    /**
     * Null until set. The element type is Serializable, so the images do not block serializing the
     * issue, provided the list object itself is serializable.
     */
    private List<BVIssueImgListBean> BVIssueImgList;

    public String getBlueprintId() {
        return BlueprintId;
    }

    public void setBlueprintId(String BlueprintId) {
        this.BlueprintId = BlueprintId;
    }

    public float getX() {
        return X;
    }

    public void setX(float X) {
        this.X = X;
    }

    public float getY() {
        return Y;
    }

    public void setY(float Y) {
        this.Y = Y;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int Rank) {
        this.Rank = Rank;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }


    public String getCateName() {
        return CateName;
    }

    public void setCateName(String cateName) {
        CateName = cateName;
    }

    public String getQuestionnaireId() {
        return QuestionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        QuestionnaireId = questionnaireId;
    }

    public String getQuestionnaireTag() {
        return QuestionnaireTag;
    }

    public void setQuestionnaireTag(String questionnaireTag) {
        QuestionnaireTag = questionnaireTag;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }


    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public void setTaskCount(int taskCount) {
        TaskCount = taskCount;
    }

    public void setCompleteTaskCount(int completeTaskCount) {
        CompleteTaskCount = completeTaskCount;
    }

    public int getTimeoutTaskCount() {
        return TimeoutTaskCount;
    }

    public void setTimeoutTaskCount(int timeoutTaskCount) {
        TimeoutTaskCount = timeoutTaskCount;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getIssueId() {
        return IssueId;
    }

    public void setIssueId(String issueId) {
        IssueId = issueId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getIssueRemark() {
        return IssueRemark;
    }

    public void setIssueRemark(String issueRemark) {
        IssueRemark = issueRemark;
    }


    public String getBoutiqueVisitDetailId() {
        return BoutiqueVisitDetailId;
    }

    public void setBoutiqueVisitDetailId(String boutiqueVisitDetailId) {
        BoutiqueVisitDetailId = boutiqueVisitDetailId;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String ownerId) {
        OwnerId = ownerId;
    }

    public int getTaskCount() {
        return TaskCount;
    }

    public int getCompleteTaskCount() {
        return CompleteTaskCount;
    }

    public List<BVIssueImgListBean> getBVIssueImgList() {
        return BVIssueImgList;
    }

    public void setBVIssueImgList(List<BVIssueImgListBean> BVIssueImgList) {
        this.BVIssueImgList = BVIssueImgList;
    }
}
