/*
 * Holds a full issue as a bean that the repair and prop detail classes extend. It keeps references
 * to the issue's store, user, vendor, category and priority, lists of media, blueprints,
 * conditions, action groups, messages and people, and a nested detail and prop. Each setter stores
 * the given reference without copying, so if a caller later changes a list it passed in, the
 * getter returns the changed list. The listener field is transient and Java serialization drops
 * it: a deserialized instance has a null listener until setChangeApprovalCount runs again.
 */
package com.zenvovio.maintainsdk.business.maintenance.vo;

import com.zenvovio.rpsdk.business.common.vo.BluePrintVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.widgetvo.Media;

import java.io.Serializable;
import java.util.List;

/**
 * One issue of a store: a repair or prop request, as the lists, cart and detail screens hold it.
 */
public class MTNIssueDetail implements Serializable {
    /** Tells the store row that an approved count (and so its price) changed. */
    public interface ChangeApprovalCount {
        /**
         * Takes no arguments and returns nothing, so the implementer has to read the changed count
         * from the issue it watches.
         */
        void changePriceListener();
    }

    private String id;
    private String issueDetailCode;
    private String requestID;
    private MTNCategory category;
    private StoreVO store;
    private MTNUser user;
    private MTNVendor vendor;
    private MTNIssuePriority priority;
    /**
     * Because this is an int, it reads 0 until set, unlike the Integer status of MTNIssue, and
     * here 0 cannot be told apart from an unset status.
     */
    private int status;
    /**
     * Kept separate from status; both are plain ints, and nothing here keeps them consistent.
     */
    private int aFApplyStatus;
    private String addDate;
    private String requestDate;
    private String updateDate;
    private String content;
    /**
     * These lists are null, not empty, until set, so code that iterates over them must check for
     * null first.
     */
    private List<Media> medias;
    private List<BluePrintVO> bluePrints;
    private List<MTNCondition> conditions;
    private List<MTNActionGroup> actionGroups;
    private List<MTNIssueMessage> messages;
    private MTNContactInfo contactInfo;
    /**
     * Four lists of the same user type are kept apart: adding a user to one does not add it to the
     * others, and the same user may appear in several.
     */
    private List<MTNUser> users;
    private List<MTNUser> emailUsers;
    private List<MTNUser> contacts;
    private List<MTNUser> customers;
    /**
     * Read by both isRepeat and getIsRepeat, and written only by setIsRepeat.
     */
    private boolean isRepeat;
    private boolean verified;
    /**
     * Has the type of the enclosing class, so a detail can hold another detail. A recursive walk
     * stops only at null, and a detail set as its own nested detail never reaches null.
     */
    private MTNIssueDetail mtnIssueDetail;
    private MTNProp mtnProp;
    /**
     * The listener stays reachable for as long as this detail is reachable.
     */
    private transient ChangeApprovalCount changeApprovalCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIssueDetailCode() {
        return issueDetailCode;
    }

    public void setIssueDetailCode(String issueDetailCode) {
        this.issueDetailCode = issueDetailCode;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public MTNCategory getCategory() {
        return category;
    }

    public void setCategory(MTNCategory category) {
        this.category = category;
    }

    public StoreVO getStore() {
        return store;
    }

    public void setStore(StoreVO store) {
        this.store = store;
    }

    public MTNUser getUser() {
        return user;
    }

    public void setUser(MTNUser user) {
        this.user = user;
    }

    public MTNVendor getVendor() {
        return vendor;
    }

    public void setVendor(MTNVendor vendor) {
        this.vendor = vendor;
    }

    public MTNIssuePriority getPriority() {
        return priority;
    }

    public void setPriority(MTNIssuePriority priority) {
        this.priority = priority;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAFApplyStatus() {
        return aFApplyStatus;
    }

    public void setAFApplyStatus(int aFApplyStatus) {
        this.aFApplyStatus = aFApplyStatus;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public void setMedias(List<Media> medias) {
        this.medias = medias;
    }

    public List<BluePrintVO> getBluePrints() {
        return bluePrints;
    }

    public void setBluePrints(List<BluePrintVO> bluePrints) {
        this.bluePrints = bluePrints;
    }

    public List<MTNCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<MTNCondition> conditions) {
        this.conditions = conditions;
    }

    public List<MTNActionGroup> getActionGroups() {
        return actionGroups;
    }

    public void setActionGroups(List<MTNActionGroup> actionGroups) {
        this.actionGroups = actionGroups;
    }

    public List<MTNIssueMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<MTNIssueMessage> messages) {
        this.messages = messages;
    }

    public MTNContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(MTNContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public List<MTNUser> getUsers() {
        return users;
    }

    public void setUsers(List<MTNUser> users) {
        this.users = users;
    }

    public List<MTNUser> getEmailUsers() {
        return emailUsers;
    }

    public void setEmailUsers(List<MTNUser> emailUsers) {
        this.emailUsers = emailUsers;
    }

    public List<MTNUser> getContacts() {
        return contacts;
    }

    public void setContacts(List<MTNUser> contacts) {
        this.contacts = contacts;
    }

    public List<MTNUser> getCustomers() {
        return customers;
    }

    public void setCustomers(List<MTNUser> customers) {
        this.customers = customers;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    /**
     * Returns the same field as isRepeat(), so the two always agree.
     */
    public boolean getIsRepeat() {
        return isRepeat;
    }

    public void setIsRepeat(boolean isRepeat) {
        this.isRepeat = isRepeat;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public MTNIssueDetail getMtnIssueDetail() {
        return mtnIssueDetail;
    }

    /**
     * Stores the nested detail by reference, so later changes to that object show through here.
     */
    public void setMtnIssueDetail(MTNIssueDetail mtnIssueDetail) {
        this.mtnIssueDetail = mtnIssueDetail;
    }

    public MTNProp getMtnProp() {
        return mtnProp;
    }

    public void setMtnProp(MTNProp mtnProp) {
        this.mtnProp = mtnProp;
    }

    public ChangeApprovalCount getChangeApprovalCount() {
        return changeApprovalCount;
    }

    /**
     * Passing null removes the listener. Nothing in this class calls changePriceListener, so
     * whoever changes the count must call it.
     */
    public void setChangeApprovalCount(ChangeApprovalCount changeApprovalCount) {
        this.changeApprovalCount = changeApprovalCount;
    }
}
