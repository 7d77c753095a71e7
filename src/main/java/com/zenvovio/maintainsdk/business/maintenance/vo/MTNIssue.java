/*
 * Holds one issue row as a flat bean: identifiers, references to its category, store, user and
 * vendor, flags and scores. Each getter or setter reads or writes one field and does nothing else.
 * Dates and the unit price stay as Strings, so callers parse or format them themselves. Primitive
 * fields start at 0 or false, while status is an Integer and starts null, which lets a caller tell
 * an unset status from a zero one. Two setters write the selected flag.
 */
package com.zenvovio.maintainsdk.business.maintenance.vo;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class MTNIssue implements Serializable {
    private MTNCategory category;
    private String head;
    private String id;
    private String itemName;
    private String mrpBatch;
    private String pageKey;
    /**
     * Priority is a plain String here, unlike the priority object MTNIssueDetail holds, so copying
     * between the two types needs a conversion.
     */
    private String priority;
    /**
     * Stored as given and 0 until set; a negative or stale count is not rejected.
     */
    private int propCount;
    private String propReferenceID;
    private String refID;
    /**
     * This is an Integer, so it is null until set, and unboxing it as in int s = issue.getStatus()
     * throws NullPointerException when it was never set.
     */
    private Integer status;
    /**
     * The type is fully qualified rather than imported. Only the reference is kept, so later
     * changes made through that store object show through this issue.
     */
    private com.zenvovio.rpsdk.business.domain.vo.StoreVO store;
    private int type;
    /**
     * Kept as text, so "12.50" stays exactly that. Arithmetic needs parsing, and new
     * BigDecimal(...) throws on a blank or malformed value.
     */
    private String unitPrice;
    private String updateDate;
    private boolean hasMessage;
    private boolean mrp;
    /**
     * Written by both setSelected and setIsSelected, so whichever runs last wins; isSelected reads
     * the result.
     */
    private boolean selected;
    private boolean warning;
    private String addDate;
    private String itemID;
    private String requestID;
    /**
     * Three independent int scores that all start at 0; score is not computed from score1 and
     * score2 here.
     */
    private int score;
    private int score1;
    private int score2;
    private MTNUser user;
    private MTNVendor vendor;

    public MTNCategory getCategory() {
        return category;
    }

    public void setCategory(MTNCategory category) {
        this.category = category;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getMrpBatch() {
        return mrpBatch;
    }

    public void setMrpBatch(String mrpBatch) {
        this.mrpBatch = mrpBatch;
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public int getPropCount() {
        return propCount;
    }

    public void setPropCount(int propCount) {
        this.propCount = propCount;
    }

    public String getPropReferenceID() {
        return propReferenceID;
    }

    public void setPropReferenceID(String propReferenceID) {
        this.propReferenceID = propReferenceID;
    }

    public String getRefID() {
        return refID;
    }

    public void setRefID(String refID) {
        this.refID = refID;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public com.zenvovio.rpsdk.business.domain.vo.StoreVO getStore() {
        return store;
    }

    public void setStore(com.zenvovio.rpsdk.business.domain.vo.StoreVO store) {
        this.store = store;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public boolean isHasMessage() {
        return hasMessage;
    }

    public void setHasMessage(boolean hasMessage) {
        this.hasMessage = hasMessage;
    }

    public boolean isMrp() {
        return mrp;
    }

    public void setMrp(boolean mrp) {
        this.mrp = mrp;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isWarning() {
        return warning;
    }

    public void setWarning(boolean warning) {
        this.warning = warning;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    /** The same flag as setSelected (the server and some screens use this name). */
    public void setIsSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore1() {
        return score1;
    }

    public void setScore1(int score1) {
        this.score1 = score1;
    }

    public int getScore2() {
        return score2;
    }

    public void setScore2(int score2) {
        this.score2 = score2;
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
        // Stores the reference as given; passing null clears it.
        this.vendor = vendor;
    }
}
