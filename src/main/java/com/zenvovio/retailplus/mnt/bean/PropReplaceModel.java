/*
 * Plain serializable record for one asset replacement proposal: who applied, the proposal and
 * asset identifiers, the asset's category, the store, the proposal status, and its acceptance and
 * completion details. Each field is private and is read or written only through its matching
 * accessor pair. Nothing is validated, converted or derived, so whatever a caller stores comes
 * back unchanged. Fields never set keep Java defaults: null for references and 0 for the int
 * fields.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.io.Serializable;

public class PropReplaceModel implements Serializable {

    /**
     * Rank is a plain int, so a rank that was never set reads as 0 and cannot be told apart from
     * an explicit rank of 0.
     */
    private int ApplyUserRank;//申请人职级

    public int getApplyUserRank() {
        return ApplyUserRank;
    }

    public void setApplyUserRank(int applyUserRank) {
        ApplyUserRank = applyUserRank;
    }

    public String getApplyUserName() {
        return ApplyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        ApplyUserName = applyUserName;
    }

    private String ApplyUserName;//申请人名字

    private String PRDID;//提案单号
    private String PropID;//资产编号
    private String PropName;//资产名称
    private String CategoryId;//资产类别
    private String FullCategory;//类别全名
    /**
     * The three category levels are typed as Object, so any value can be stored and callers must
     * check or cast what they read back. CategoryId and FullCategory are separate strings and are
     * not derived from these levels.
     */
    private Object Category1;
    private Object Category2;
    private Object Category3;
    private String StoreId;//门店编号
    private String StoreName;//门店名称
    /**
     * As with the rank, an unset status reads as 0.
     */
    private int Status;//提案状态
    /**
     * Dates are kept as raw strings, and no format is checked or parsed here.
     */
    private String AcceptanceDate;//承接日期
    /**
     * The count is not bounds-checked, so negative values are stored as given.
     */
    private int AcceptanceCount;//承接次数
    private String CompleteDate;//完工日期

    public String getPRDID() {
        return PRDID;
    }

    public void setPRDID(String PRDID) {
        this.PRDID = PRDID;
    }

    public String getPropID() {
        return PropID;
    }

    public void setPropID(String PropID) {
        this.PropID = PropID;
    }

    public String getPropName() {
        return PropName;
    }

    public void setPropName(String PropName) {
        this.PropName = PropName;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String CategoryId) {
        this.CategoryId = CategoryId;
    }

    public String getFullCategory() {
        return FullCategory;
    }

    public void setFullCategory(String FullCategory) {
        this.FullCategory = FullCategory;
    }

    public Object getCategory1() {
        return Category1;
    }

    public void setCategory1(Object Category1) {
        this.Category1 = Category1;
    }

    public Object getCategory2() {
        return Category2;
    }

    public void setCategory2(Object Category2) {
        this.Category2 = Category2;
    }

    public Object getCategory3() {
        return Category3;
    }

    public void setCategory3(Object Category3) {
        this.Category3 = Category3;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getAcceptanceDate() {
        return AcceptanceDate;
    }

    public void setAcceptanceDate(String AcceptanceDate) {
        this.AcceptanceDate = AcceptanceDate;
    }

    public int getAcceptanceCount() {
        return AcceptanceCount;
    }

    public void setAcceptanceCount(int AcceptanceCount) {
        this.AcceptanceCount = AcceptanceCount;
    }

    public String getCompleteDate() {
        return CompleteDate;
    }

    public void setCompleteDate(String CompleteDate) {
        this.CompleteDate = CompleteDate;
    }
}
