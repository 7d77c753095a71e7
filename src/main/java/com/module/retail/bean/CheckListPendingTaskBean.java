/*
 * Holds one pending checklist project as received from the server and serves as a top-level row in
 * an expandable list built with the BaseRecyclerViewAdapterHelper library. The project fields are
 * plain get/set pairs with no logic. The only behaviour is the fixed item type and level that the
 * adapter reads. Child rows are BVProjectStoreListBean objects. BVProjectStoreList is a separate
 * field from the sub-item list inherited from AbstractExpandableItem, and nothing here copies one
 * into the other, so whatever expands the row has to fill the sub-items itself.
 */
package com.module.retail.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Fields that are never filled in keep Java defaults: an absent int reads as 0, an absent flag as
 * false and an absent text value as null. A caller that treats 0 as a real status or type cannot
 * tell it apart from a missing value.
 */
public class CheckListPendingTaskBean extends AbstractExpandableItem<BVProjectStoreListBean> implements MultiItemEntity, Serializable {

    /**
     * IsVerify : 提交后是否直接审核通过（true：是，false：否）
     * CreatedUserId : 计划配置人ID
     * OwnerId : 门店ID
     * TemplateVersionId : 模板id
     * VersionNo : 模板版本
     */

    private String AddDate;
    /**
     * ProjectCanSubmit, BVProjectType and BVProjectStatus are raw integer codes. Nothing in this
     * class gives them meaning; they only mean something where they are compared.
     */
    private int ProjectCanSubmit;
    private int BVProjectType;
    private int BVProjectStatus;
    private String BVTemplateId;
    private int MinTimes;
    private String ProjectTemplateId;
    /**
     * StartDate, EndDate, AddDate and CycleEndDate are kept as the strings received, so any
     * ordering or range check has to parse them first.
     */
    private String StartDate;
    private String EndDate;
    private String ReportID;
    private String BVTemplateName;
    private String BVTemplateDesc;
    private String CategoryTag;
    /**
     * Boolean accessors drop the Is prefix, so IsVerify is read through isVerify and written
     * through setVerify. The same holds for IsAssigneTask, IsOnSpot, IsNewTemplate and
     * IsOpenVMAttachment, which name-based property lookup sees as verify, assigneTask, onSpot,
     * newTemplate and openVMAttachment.
     */
    private boolean IsVerify;
    private boolean IsAssigneTask;
    private boolean IsOnSpot;
    private String ProjectId;
    private String ProjectName;
    private String ProjectTypeDes;
    private String CreatedUserId;
    private String OwnerId;
    private String TemplateVersionId;
    private boolean IsNewTemplate;
    private String VersionNo;
    private int infoSize;
    /**
     * The list is stored and returned by reference, so a caller that mutates what
     * getBVProjectStoreList returns also changes this bean's list.
     */
    private List<BVProjectStoreListBean> BVProjectStoreList;

    /**
     * CompletionRate is a float, so a decimal value from the payload may not be held exactly;
     * format it for display rather than testing it with ==.
     */
    private float CompletionRate;
    private boolean IsOpenVMAttachment;


    public float getCompletionRate() {
        return CompletionRate;
    }

    public void setCompletionRate(float completionRate) {
        CompletionRate = completionRate;
    }

    public boolean isOpenVMAttachment() {
        return IsOpenVMAttachment;
    }

    public void setOpenVMAttachment(boolean openVMAttachment) {
        IsOpenVMAttachment = openVMAttachment;
    }

    public boolean isOnSpot() {
        return IsOnSpot;
    }

    public void setOnSpot(boolean onSpot) {
        IsOnSpot = onSpot;
    }

    private String CycleEndDate;

    public String getTemplateVersionId() {
        return TemplateVersionId;
    }

    public void setTemplateVersionId(String templateVersionId) {
        TemplateVersionId = templateVersionId;
    }


    public String getCycleEndDate() {
        return CycleEndDate;
    }

    public void setCycleEndDate(String cycleEndDate) {
        CycleEndDate = cycleEndDate;
    }

    public boolean isNewTemplate() {
        return IsNewTemplate;
    }

    public void setNewTemplate(boolean newTemplate) {
        IsNewTemplate = newTemplate;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public int getInfoSize() {
        return infoSize;
    }

    public void setInfoSize(int infoSize) {
        this.infoSize = infoSize;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getReportID() {
        return ReportID;
    }

    public void setReportID(String reportID) {
        ReportID = reportID;
    }

    public String getBVTemplateName() {
        return BVTemplateName;
    }

    public void setBVTemplateName(String bVTemplateName) {
        BVTemplateName = bVTemplateName;
    }

    public String getBVTemplateDesc() {
        return BVTemplateDesc;
    }

    public void setBVTemplateDesc(String bVTemplateDesc) {
        BVTemplateDesc = bVTemplateDesc;
    }

    public String getCategoryTag() {
        return CategoryTag;
    }

    public void setCategoryTag(String categoryTag) {
        CategoryTag = categoryTag;
    }

    public boolean isVerify() {
        return IsVerify;
    }

    public void setVerify(boolean verify) {
        IsVerify = verify;
    }

    public boolean isAssigneTask() {
        return IsAssigneTask;
    }

    public void setAssigneTask(boolean assigneTask) {
        IsAssigneTask = assigneTask;
    }

    public String getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(String versionNo) {
        VersionNo = versionNo;
    }

    public int getProjectCanSubmit() {
        return ProjectCanSubmit;
    }

    public void setProjectCanSubmit(int projectCanSubmit) {
        ProjectCanSubmit = projectCanSubmit;
    }

    public String getProjectTypeDes() {
        return ProjectTypeDes;
    }

    public void setProjectTypeDes(String projectTypeDes) {
        ProjectTypeDes = projectTypeDes;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public int getBVProjectType() {
        return BVProjectType;
    }

    public void setBVProjectType(int BVProjectType) {
        this.BVProjectType = BVProjectType;
    }

    public String getBVTemplateId() {
        return BVTemplateId;
    }

    public void setBVTemplateId(String BVTemplateId) {
        this.BVTemplateId = BVTemplateId;
    }

    public int getMinTimes() {
        return MinTimes;
    }

    public void setMinTimes(int minTimes) {
        MinTimes = minTimes;
    }

    public String getProjectTemplateId() {
        return ProjectTemplateId;
    }

    public void setProjectTemplateId(String projectTemplateId) {
        ProjectTemplateId = projectTemplateId;
    }

    public String getCreatedUserId() {
        return CreatedUserId;
    }

    public void setCreatedUserId(String createdUserId) {
        CreatedUserId = createdUserId;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String ownerId) {
        OwnerId = ownerId;
    }

    public int getBVProjectStatus() {
        return BVProjectStatus;
    }

    public void setBVProjectStatus(int BVProjectStatus) {
        this.BVProjectStatus = BVProjectStatus;
    }

    public List<BVProjectStoreListBean> getBVProjectStoreList() {
        return BVProjectStoreList;
    }

    public void setBVProjectStoreList(List<BVProjectStoreListBean> BVProjectStoreList) {
        this.BVProjectStoreList = BVProjectStoreList;
    }

    @Override
    public int getItemType() {
        // Always 0, so every project row shares one view type, and a multi-type adapter uses the
        // layout registered for type 0.
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 places the project at the top of the expandable hierarchy, above its store rows.
        return 0;
    }
}
