/*
 * Holds one inspection report's header data as plain mutable properties: identifiers and names for
 * the store, project, template and users, verification fields, score values, display flags, and
 * two nested lists of BVQCateListBean and StoreBlueprintListData entries. It has no logic. Every
 * getter returns its field and every setter assigns it, with no checks or conversion. Nothing sets
 * defaults, so booleans read false, ints read 0 and object fields read null until a setter runs.
 * It implements Serializable, so Java serialization of an instance also needs the list
 * implementations and their elements to be serializable.
 */
package com.module.retail.report;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and serialized forms written before such a change will
 * then fail to deserialize.
 */
public class CheckListReportBean implements Serializable {

    /**
     * Boolean fields keep an "Is" prefix and a leading capital, while their accessors drop the
     * prefix. JavaBeans introspection therefore sees this one as the property auditorModifyReport,
     * not under the field's own name.
     */
    private boolean IsAuditorModifyReport;
    private boolean IsChangeGps;
    private boolean IsTemporal;
    private String FlowDetailId;
    private boolean IsClose;
    private boolean IsAllowDel;
    private boolean IsBothShowScore;
    /**
     * Unset int fields such as this one read as 0, and callers cannot tell that apart from an
     * explicit 0.
     */
    private int VerifyUserRank;
    private boolean IsAssigneTask;
    /**
     * Holds whatever list reference the setter received and is null if the setter was never
     * called.
     */
    private List<StoreBlueprintListData> StoreBlueprintList;
    /**
     * Stored as a single String, not a collection, so any splitting into separate entries is left
     * to callers; the same holds for EmailList.
     */
    private String ReceiveList;
    private String EmailList;
    private int VerifyStatus;
    private String TemplateVersionId;
    private boolean IsModifyReport;
    private boolean IsNewTemplate;
    /**
     * Score-type values here, and Score and Percent below, are kept as strings. Any arithmetic or
     * comparison on them has to parse them first and handle null when they were never set.
     */
    private String CateScoreSum;
    private int Rank;
    private String ProjectName;
    private String TemplateName;
    private boolean IsShowScore;
    private String Remark;
    private String StoreCode;
    private String BoutiqueVisitId;
    private String TemplateId;
    private String StoreId;
    private String UserId;
    private String OwnerId;
    private String ProjectId;
    /**
     * Kept as a string; this class neither parses nor checks its format.
     */
    private String AddDate;
    private String UserName;
    private String VerifyUserId;
    private String VerifyUserName;
    private String StoreName;
    private String StoreThumb;
    private String StorePhone;
    private String StoreAddress;
    private String Score;
    private String Percent;
    /**
     * An int code rather than a flag. This class attaches no meaning to its values and does not
     * limit their range.
     */
    private int ScoreDisplay;
    /**
     * Uses the same element type that CheckListReportItem0Adapter renders as its rows.
     */
    private List<BVQCateListBean> BVQCateList;

    public String getFlowDetailId() {
        return FlowDetailId;
    }

    public void setFlowDetailId(String flowDetailId) {
        FlowDetailId = flowDetailId;
    }

    public boolean isAuditorModifyReport() {
        return IsAuditorModifyReport;
    }

    public void setAuditorModifyReport(boolean auditorModifyReport) {
        IsAuditorModifyReport = auditorModifyReport;
    }

    public boolean isChangeGps() {
        return IsChangeGps;
    }

    public void setChangeGps(boolean changeGps) {
        IsChangeGps = changeGps;
    }

    public boolean isTemporal() {
        return IsTemporal;
    }

    public void setTemporal(boolean temporal) {
        IsTemporal = temporal;
    }

    public boolean isClose() {
        return IsClose;
    }

    public void setClose(boolean close) {
        IsClose = close;
    }

    public boolean isAllowDel() {
        return IsAllowDel;
    }

    public void setAllowDel(boolean allowDel) {
        IsAllowDel = allowDel;
    }

    public boolean isBothShowScore() {
        return IsBothShowScore;
    }

    public void setBothShowScore(boolean bothShowScore) {
        IsBothShowScore = bothShowScore;
    }

    public int getVerifyUserRank() {
        return VerifyUserRank;
    }

    public void setVerifyUserRank(int verifyUserRank) {
        VerifyUserRank = verifyUserRank;
    }

    public boolean isAssigneTask() {
        return IsAssigneTask;
    }

    public void setAssigneTask(boolean assigneTask) {
        IsAssigneTask = assigneTask;
    }

    public List<StoreBlueprintListData> getStoreBlueprintList() {
        return StoreBlueprintList;
    }

    /**
     * Stores the reference as given, without copying or a null check. Later edits to that list
     * show through this bean, and passing null clears it.
     */
    public void setStoreBlueprintList(List<StoreBlueprintListData> storeBlueprintList) {
        StoreBlueprintList = storeBlueprintList;
    }

    public String getReceiveList() {
        return ReceiveList;
    }

    public void setReceiveList(String receiveList) {
        ReceiveList = receiveList;
    }

    public String getEmailList() {
        return EmailList;
    }

    public void setEmailList(String emailList) {
        EmailList = emailList;
    }

    public int getVerifyStatus() {
        return VerifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        VerifyStatus = verifyStatus;
    }

    public String getTemplateVersionId() {
        return TemplateVersionId;
    }

    public void setTemplateVersionId(String templateVersionId) {
        TemplateVersionId = templateVersionId;
    }

    public boolean isModifyReport() {
        return IsModifyReport;
    }

    public void setModifyReport(boolean modifyReport) {
        IsModifyReport = modifyReport;
    }

    public boolean isNewTemplate() {
        return IsNewTemplate;
    }

    public void setNewTemplate(boolean newTemplate) {
        IsNewTemplate = newTemplate;
    }

    public String getCateScoreSum() {
        return CateScoreSum;
    }

    public void setCateScoreSum(String cateScoreSum) {
        CateScoreSum = cateScoreSum;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }

    public boolean isShowScore() {
        return IsShowScore;
    }

    public void setShowScore(boolean showScore) {
        IsShowScore = showScore;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getStoreCode() {
        return StoreCode;
    }

    public void setStoreCode(String storeCode) {
        StoreCode = storeCode;
    }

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

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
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

    public List<BVQCateListBean> getBVQCateList() {
        return BVQCateList;
    }

    /**
     * The parameter has the same name as the field, so "this." is required. Without it the
     * statement would assign the parameter to itself and leave the field unchanged.
     */
    public void setBVQCateList(List<BVQCateListBean> BVQCateList) {
        this.BVQCateList = BVQCateList;
    }

}
