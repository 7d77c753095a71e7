/*
 * Holds one prop, a stock item that issues can request. It keeps the prop's id, code and name,
 * category and vendor references, price and size as text, stock counts, dates as text, reference
 * flags and the role and synced-id pair. Every accessor reads or writes one field without checks,
 * so the stock counts can hold any int, negatives included, and nothing keeps them in step. Two
 * category fields, category and mtnCategory, are set and read on their own, so filling one leaves
 * the other null.
 */
package com.zenvovio.maintainsdk.business.maintenance.vo;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class MTNProp implements Serializable {
    private MTNCategory category;
    private String code;
    /**
     * effectiveStock, currentStock and safeStock are independent ints, and nothing derives one
     * from another. A caller comparing current with safe stock, for example 3 below 5, must read
     * both.
     */
    private int effectiveStock;
    /**
     * Expiry and the other dates here are Strings, so comparing two of them as text is correct
     * only when both use the same zero-padded, year-first format.
     */
    private String expiredDate;
    private String id;
    private String lastApplyDate;
    private MTNCategory mtnCategory;
    private String name;
    private String remark;
    private String specification;
    private String thumb;
    private String unit;
    /**
     * The unit price is text, so parse it before multiplying by a count; with BigDecimal, "2.50"
     * times 4 gives 10.00.
     */
    private String unitPrice;
    private MTNVendor vendor;
    /**
     * Starts at 0 until set, so 0 also means the count was never set.
     */
    private int acceptanceCount;
    private String acceptanceDate;
    /**
     * alreadyReference, canReference and reference are three separate flags, and setting one
     * changes none of the others.
     */
    private boolean alreadyReference;
    private int appealDayProp;
    private boolean canReference;
    private String completeDate;
    private int currentStock;
    private String itemType;
    private boolean reference;
    private String referenceId;
    private int safeStock;
    private String size;

    public MTNCategory getCategory() {
        return category;
    }

    public void setCategory(MTNCategory category) {
        this.category = category;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getEffectiveStock() {
        return effectiveStock;
    }

    public void setEffectiveStock(int effectiveStock) {
        this.effectiveStock = effectiveStock;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastApplyDate() {
        return lastApplyDate;
    }

    public void setLastApplyDate(String lastApplyDate) {
        this.lastApplyDate = lastApplyDate;
    }

    public MTNCategory getMtnCategory() {
        return mtnCategory;
    }

    public void setMtnCategory(MTNCategory mtnCategory) {
        this.mtnCategory = mtnCategory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public MTNVendor getVendor() {
        return vendor;
    }

    public void setVendor(MTNVendor vendor) {
        this.vendor = vendor;
    }

    public int getAcceptanceCount() {
        return acceptanceCount;
    }

    public void setAcceptanceCount(int acceptanceCount) {
        this.acceptanceCount = acceptanceCount;
    }

    public String getAcceptanceDate() {
        return acceptanceDate;
    }

    public void setAcceptanceDate(String acceptanceDate) {
        this.acceptanceDate = acceptanceDate;
    }

    public boolean isAlreadyReference() {
        return alreadyReference;
    }

    public void setAlreadyReference(boolean alreadyReference) {
        this.alreadyReference = alreadyReference;
    }

    public int getAppealDayProp() {
        return appealDayProp;
    }

    public void setAppealDayProp(int appealDayProp) {
        this.appealDayProp = appealDayProp;
    }

    public boolean isCanReference() {
        return canReference;
    }

    public void setCanReference(boolean canReference) {
        this.canReference = canReference;
    }

    public String getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public int getCurrentStock() {
        return currentStock;
    }

    public void setCurrentStock(int currentStock) {
        this.currentStock = currentStock;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns the field that setReference writes; unlike the other flags here, its name uses the
     * get prefix.
     */
    public boolean getReference() {
        return reference;
    }

    public void setReference(boolean reference) {
        this.reference = reference;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public int getSafeStock() {
        return safeStock;
    }

    public void setSafeStock(int safeStock) {
        this.safeStock = safeStock;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /** Who the prop is for ("COMMON" or "TOPENDPA") and its synced id, when the request carries them. */
    private String issueRole;
    /**
     * Set independently of issueRole, so either one may be null while the other is set.
     */
    private String syncPropId;

    public String getIssueRole() {
        return issueRole;
    }

    public String getSyncPropId() {
        return syncPropId;
    }

    public void setIssueRole(String issueRole) {
        this.issueRole = issueRole;
    }

    public void setSyncPropId(String syncPropId) {
        this.syncPropId = syncPropId;
    }
}
