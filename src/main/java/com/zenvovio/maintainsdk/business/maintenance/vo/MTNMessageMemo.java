/*
 * Carries the extra data attached to an issue message: an apply id, documents, images, an install
 * date, approval counts before and after a change, an amount, a remark, a replace code, three
 * scores and a user list. Counts and amounts are Strings and scores are Integers, so any of them
 * may be null, and none is parsed or checked here.
 */
package com.zenvovio.maintainsdk.business.maintenance.vo;

import java.util.List;
import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class MTNMessageMemo implements Serializable {
    private String applyId;
    private List<Doc> docs;
    private List<com.zenvovio.rpsdk.widgetvo.Media> images;
    private String installCompleteDate;
    /**
     * Both counts are text, so comparing old "3" with new "5" needs Integer.parseInt first, which
     * throws on null, blank or non-numeric values. MTNPropIssueDetail keeps its counts as Integers
     * instead.
     */
    private String newApprovalCount;
    private String oldApprovalCount;
    /**
     * Kept as text so a value such as "12.50" keeps its digits; no rounding or currency handling
     * happens here.
     */
    private String passAmount;
    private String remark;
    private String replaceCode;
    /**
     * These Integer scores are null until set, unlike the int scores of MTNIssue, which start at
     * 0. Copying one into the other unboxes the value and throws when it is null.
     */
    private Integer score;
    private Integer score1;
    private Integer score2;
    /**
     * The list is stored and returned as the same reference, and it is null until set.
     */
    private List<MTNUser> users;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public List<Doc> getDocs() {
        return docs;
    }

    public void setDocs(List<Doc> docs) {
        this.docs = docs;
    }

    public List<com.zenvovio.rpsdk.widgetvo.Media> getImages() {
        return images;
    }

    public void setImages(List<com.zenvovio.rpsdk.widgetvo.Media> images) {
        this.images = images;
    }

    public String getInstallCompleteDate() {
        return installCompleteDate;
    }

    public void setInstallCompleteDate(String installCompleteDate) {
        this.installCompleteDate = installCompleteDate;
    }

    public String getNewApprovalCount() {
        return newApprovalCount;
    }

    public void setNewApprovalCount(String newApprovalCount) {
        this.newApprovalCount = newApprovalCount;
    }

    public String getOldApprovalCount() {
        return oldApprovalCount;
    }

    public void setOldApprovalCount(String oldApprovalCount) {
        this.oldApprovalCount = oldApprovalCount;
    }

    public String getPassAmount() {
        return passAmount;
    }

    public void setPassAmount(String passAmount) {
        this.passAmount = passAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReplaceCode() {
        return replaceCode;
    }

    public void setReplaceCode(String replaceCode) {
        this.replaceCode = replaceCode;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getScore1() {
        return score1;
    }

    public void setScore1(Integer score1) {
        this.score1 = score1;
    }

    public Integer getScore2() {
        return score2;
    }

    public void setScore2(Integer score2) {
        this.score2 = score2;
    }

    public List<MTNUser> getUsers() {
        return users;
    }

    public void setUsers(List<MTNUser> users) {
        this.users = users;
    }
}
