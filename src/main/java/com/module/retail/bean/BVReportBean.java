/*
 * Carries a full visit report for detail display. It has the same identity fields as
 * BVInfoListBean, plus a reviewer id and name, the store's thumbnail, phone and address, an int
 * total score, a percent held as text, and a score-visibility value. Its categories are
 * BVCateListBean entries, which in turn hold items, issues and images.
 */
package com.module.retail.bean;

import java.util.List;

/**
 * @Description : 零售巡店处理详情实体类
 */
@Deprecated
public class BVReportBean {

    private String BoutiqueVisitId;     // 零售巡店巡店ID
    private String TemplateId;          // 零售巡店项目模板ID
    private String StoreId;             // 零售巡店项目门店ID
    private String UserId;              // 提交零售巡店报告用户ID
    private String OwnerId;             // 零售巡店报告归属用户ID
    private String ProjectId;           // 零售巡店项目但ID
    private String AddDate;             // 零售巡店报告提交时间
    private String UserName;            // 零售巡店报告提交用户名字
    private String VerifyUserId;
    private String VerifyUserName;
    private String StoreName;           // 零售巡店项目门店名
    /**
     * Stored as the string received; nothing here loads or checks the image.
     */
    private String StoreThumb;          // 零售巡店项目门店缩略图
    private String StorePhone;          // 零售巡店项目门店电话
    private String StoreAddress;        // 零售巡店项目门店地址
    /**
     * An int here, while BVInfoListBean's score is a double, so copying a score across needs a
     * cast, which drops the fraction.
     */
    private int Score;                  // 零售巡店报告总分
    /**
     * Not computed from Score here: a Score of 45 against a category maximum of 60 shows "75%"
     * only if the caller formats and sets it that way.
     */
    private String Percent;             // 零售巡店报告得分百分比
    /**
     * Held as an int, not a boolean, and the getters for Score and Percent return their values
     * whatever this holds, so any hiding happens in the caller.
     */
    private int ScoreDisplay;           // 判断用户是否可以查看分数（没有审核完全不能查看）
    /**
     * Reached through getBVQCateList and setBVQCateList; it is null until set, so callers walking
     * the categories must allow for null.
     */
    private List<BVCateListBean> BVQCateList;

    public String getBoutiqueVisitId() {
        return BoutiqueVisitId;
    }

    public void setBoutiqueVisitId(String boutiqueVisitId) {
        BoutiqueVisitId = boutiqueVisitId;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String ownerId) {
        OwnerId = ownerId;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getVerifyUserId() {
        return VerifyUserId;
    }

    public void setVerifyUserId(String verifyUserId) {
        VerifyUserId = verifyUserId;
    }

    public String getVerifyUserName() {
        return VerifyUserName;
    }

    public void setVerifyUserName(String verifyUserName) {
        VerifyUserName = verifyUserName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getStoreThumb() {
        return StoreThumb;
    }

    public void setStoreThumb(String storeThumb) {
        StoreThumb = storeThumb;
    }

    public String getStorePhone() {
        return StorePhone;
    }

    public void setStorePhone(String storePhone) {
        StorePhone = storePhone;
    }

    public String getStoreAddress() {
        return StoreAddress;
    }

    public void setStoreAddress(String storeAddress) {
        StoreAddress = storeAddress;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public String getPercent() {
        return Percent;
    }

    public void setPercent(String percent) {
        Percent = percent;
    }

    public int getScoreDisplay() {
        return ScoreDisplay;
    }

    public void setScoreDisplay(int scoreDisplay) {
        ScoreDisplay = scoreDisplay;
    }

    public List<BVCateListBean> getBVQCateList() {
        return BVQCateList;
    }

    public void setBVQCateList(List<BVCateListBean> bVQCateList) {
        BVQCateList = bVQCateList;
    }
}
