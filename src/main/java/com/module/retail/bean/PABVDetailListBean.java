/*
 * Holds one inspection's results within a category: its id, title and store, whether it has
 * issues, its not-passed and issue counts, its pass rate and whether it is the lowest. It is a
 * leaf row. It implements MultiItemEntity but not the expandable interface, so it has no children
 * and no level of its own.
 */
package com.module.retail.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class PABVDetailListBean implements MultiItemEntity, Serializable {

    /**
     * QuestionnaireId : 巡检id/旧版BVid
     * QuestionnaireTitle : 巡检名称示例/旧版BV名称
     * OwnerId : 门店Id
     * HasBVIssue : true
     * NotPassCount : 4
     * IssueCount : 18
     * PassRate : 0
     * IsTheLowest : true
     */

    private String QuestionnaireId;
    private String QuestionnaireTitle;
    private String OwnerId;
    private boolean HasBVIssue;
    /**
     * In the sample NotPassCount is 4 while IssueCount is 18. The two counts are kept separately,
     * and neither is derived from the other here.
     */
    private int NotPassCount;
    private int IssueCount;
    private double PassRate;
    private boolean IsTheLowest;

    public String getQuestionnaireId() {
        return QuestionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        QuestionnaireId = questionnaireId;
    }

    public String getQuestionnaireTitle() {
        return QuestionnaireTitle;
    }

    public void setQuestionnaireTitle(String questionnaireTitle) {
        QuestionnaireTitle = questionnaireTitle;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String ownerId) {
        OwnerId = ownerId;
    }

    public boolean isHasBVIssue() {
        return HasBVIssue;
    }

    public void setHasBVIssue(boolean hasBVIssue) {
        HasBVIssue = hasBVIssue;
    }

    public int getNotPassCount() {
        return NotPassCount;
    }

    public void setNotPassCount(int notPassCount) {
        NotPassCount = notPassCount;
    }

    public int getIssueCount() {
        return IssueCount;
    }

    public void setIssueCount(int issueCount) {
        IssueCount = issueCount;
    }

    public double getPassRate() {
        return PassRate;
    }

    public void setPassRate(double passRate) {
        PassRate = passRate;
    }

    public boolean isTheLowest() {
        return IsTheLowest;
    }

    public void setTheLowest(boolean theLowest) {
        IsTheLowest = theLowest;
    }

    @Override
    public int getItemType() {
        // Always 1, which sets it apart from the category rows' 0, so the adapter renders it with
        // the detail layout.
        return 1;
    }
}
