/*
 * Holds one row of data in a mutable object: identifiers, a thumbnail file ID, owner, category,
 * store name, status and warning codes, a price and dates, plus a selection flag. Every value goes
 * through a plain getter and setter with no validation. Any String may be null, and any int is 0
 * until a setter runs. Dates and price are kept as Strings, and nothing here parses or formats
 * them.
 */
package com.zenvovio.retailplus.mnt.bean;

public class ApplyModel {
    private String MOID;
    private String MRDID;
    private String MRDCode;
    private String ThumbFileID;
    /**
     * The accessors for this flag are isSelect() and setSelect(), so bean-style tools see the
     * property as select, not isSelect.
     */
    private boolean isSelect;
    private String OwnerId;
    private String OwnerCode;
    private String MntCategory;
    private String StoreName;
    /**
     * MntStatus, HasMessage and Warning are ints that stay 0 when never set, so a 0 cannot be told
     * apart from an unset value.
     */
    private int MntStatus;
    private String ProblemData;
    private String OrderAddDate;
    /**
     * This field is lower-case unlike its neighbours, but getPrice and setPrice follow the same
     * pattern and keep the value as an unparsed String.
     */
    private String price;
    private int HasMessage;
    private int Warning;
    private String UpdateDate;

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public int getWarning() {
        return Warning;
    }

    public void setWarning(int warning) {
        Warning = warning;
    }

    public int getHasMessage() {
        return HasMessage;
    }

    public void setHasMessage(int hasMessage) {
        HasMessage = hasMessage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String ownerId) {
        OwnerId = ownerId;
    }

    public String getOwnerCode() {
        return OwnerCode;
    }

    public void setOwnerCode(String ownerCode) {
        OwnerCode = ownerCode;
    }

    public String getMntCategory() {
        return MntCategory;
    }

    public void setMntCategory(String mntCategory) {
        MntCategory = mntCategory;
    }

    public String getProblemData() {
        return ProblemData;
    }

    public void setProblemData(String problemData) {
        ProblemData = problemData;
    }

    public int getMntStatus() {
        return MntStatus;
    }

    public void setMntStatus(int mntStatus) {
        MntStatus = mntStatus;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getOrderAddDate() {
        return OrderAddDate;
    }

    public void setOrderAddDate(String orderAddDate) {
        OrderAddDate = orderAddDate;
    }

    public String getMRDID() {
        return MRDID;
    }

    public void setMRDID(String MRDID) {
        this.MRDID = MRDID;
    }

    public String getMOID() {
        return MOID;
    }

    public void setMOID(String MOID) {
        this.MOID = MOID;
    }

    public String getMRDCode() {
        return MRDCode;
    }

    public void setMRDCode(String MRDCode) {
        this.MRDCode = MRDCode;
    }

    public String getThumbFileID() {
        return ThumbFileID;
    }

    public void setThumbFileID(String thumbFileID) {
        ThumbFileID = thumbFileID;
    }

}
