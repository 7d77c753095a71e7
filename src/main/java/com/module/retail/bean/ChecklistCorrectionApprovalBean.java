/*
 * Holds one approval-flow record for a checklist correction: the source it points to, the flow
 * instance and its status, who submitted and who last updated it, and the change text. It is a
 * plain data holder of get/set pairs with no logic, and every value is stored and returned exactly
 * as given.
 */
package com.module.retail.bean;

public class ChecklistCorrectionApprovalBean {

    /**
     * Ids, statuses and scene values are all strings, so flowInstanceStatus and flowSummaryType
     * are compared as text, not as numeric codes.
     */
    private String sourceId;
    private String flowSummaryType;
    private String content;
    private String changeDetails;
    private String flowInstanceStatus;
    private String flowEventScene;
    private String flowInstanceId;
    private String subject;
    private String submitUserId;
    private String ownerId;
    private String updateUserId;
    /**
     * updateDate and addDate stay unparsed strings; any ordering by time means parsing them first.
     */
    private String updateDate;
    /**
     * domainId is typed Object, so its runtime type is whatever the deserializer produced; check
     * it before casting.
     */
    private Object domainId;
    /**
     * isDeleted is a boxed Boolean and is null until set. Unboxing it directly, as in if
     * (bean.getIsDeleted()), then throws NullPointerException;
     * Boolean.TRUE.equals(bean.getIsDeleted()) treats null as false.
     */
    private Boolean isDeleted;
    private String addDate;
    private String id;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getFlowSummaryType() {
        return flowSummaryType;
    }

    public void setFlowSummaryType(String flowSummaryType) {
        this.flowSummaryType = flowSummaryType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChangeDetails() {
        return changeDetails;
    }

    public void setChangeDetails(String changeDetails) {
        this.changeDetails = changeDetails;
    }

    public String getFlowInstanceStatus() {
        return flowInstanceStatus;
    }

    public void setFlowInstanceStatus(String flowInstanceStatus) {
        this.flowInstanceStatus = flowInstanceStatus;
    }

    public String getFlowEventScene() {
        return flowEventScene;
    }

    public void setFlowEventScene(String flowEventScene) {
        this.flowEventScene = flowEventScene;
    }

    public String getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(String flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubmitUserId() {
        return submitUserId;
    }

    public void setSubmitUserId(String submitUserId) {
        this.submitUserId = submitUserId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public Object getDomainId() {
        return domainId;
    }

    public void setDomainId(Object domainId) {
        this.domainId = domainId;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
