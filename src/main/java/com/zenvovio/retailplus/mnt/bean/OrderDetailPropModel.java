/*
 * Holds one order's details as a plain data record: header values for the order, store, owner,
 * vendor and dates, plus three lists of rows. The header fields and the nested IssuesListBean rows
 * use capitalized names that match the keys in the sample payload comments, so keep their spelling
 * and case in step with those keys. Nothing is computed or checked here. Each getter returns the
 * stored value or list reference as it is, and each setter replaces it. Fields that are never set
 * keep Java defaults: null for strings and lists, and 0 for the int Status.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The class is mutable and has no synchronization, so an instance shared across threads needs
 * locking outside it.
 */
public class OrderDetailPropModel {

    /**
     * Status : 5
     * StoreId : 255432681018368
     * POID : 369069927751680NT
     * POCode : PO2003231055
     * AddDate : 2020-01-02T00:00:00
     * UpdateDate :
     * LastDecorateDate : 2020-03-23T00:00:00
     */

    private int Status;
    /**
     * Held as text even though the sample shows only digits; compare ids with equals, because ==
     * on String checks identity, not content.
     */
    private String StoreId;//区域门店标记区分哪个区域
    private String POID;//采购单ID
    private String POCode;//采购单号
    private String OwnerName;//业主昵称
    private String OwnerId;//业主ID
    private String OwnerCode;//业主编号
    private String StoreName;//门店名称
    private String VendorId;//供应商ID
    private String VendorName;//供应商名称
    private String LastDecorateDate;//最近装修日期
    private String AddDate;
    private String UpdateDate;
    /**
     * Declared as the concrete ArrayList rather than List, so callers of setIssuesList must pass
     * an ArrayList. The element type is the Serializable nested row class below.
     */
    private ArrayList<IssuesListBean> IssuesList;
    /**
     * The element types come from nested classes of OrderDetailModel, so changes to those classes
     * change what this list and UserList can hold.
     */
    private List<OrderDetailModel.MessageListBean> MessageList;
    private List<OrderDetailModel.UserListBean> UserList;

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this model. The value is null until setUserList is called.
     */
    public List<OrderDetailModel.UserListBean> getUserList() {
        return UserList;
    }

    public void setUserList(List<OrderDetailModel.UserListBean> userList) {
        UserList = userList;
    }

    /**
     * Returns 0 when Status was never set, because an int field cannot be null; an explicit 0 and
     * a missing value therefore look the same.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getPOID() {
        return POID;
    }

    /**
     * The this. prefix is required because the parameter shadows the field. Without it, the
     * assignment would write the parameter to itself and leave the field null.
     */
    public void setPOID(String POID) {
        this.POID = POID;
    }

    public String getPOCode() {
        return POCode;
    }

    public void setPOCode(String POCode) {
        this.POCode = POCode;
    }

    public String getOwnerName() {
        return OwnerName;
    }

    public void setOwnerName(String ownerName) {
        OwnerName = ownerName;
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

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getVendorId() {
        return VendorId;
    }

    public void setVendorId(String vendorId) {
        VendorId = vendorId;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String vendorName) {
        VendorName = vendorName;
    }

    public String getLastDecorateDate() {
        return LastDecorateDate;
    }

    public void setLastDecorateDate(String lastDecorateDate) {
        LastDecorateDate = lastDecorateDate;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    /**
     * Hands back the same ArrayList that is stored, so sorting or filtering it in place alters
     * this model.
     */
    public ArrayList<IssuesListBean> getIssuesList() {
        return IssuesList;
    }

    public void setIssuesList(ArrayList<IssuesListBean> issuesList) {
        IssuesList = issuesList;
    }

    public List<OrderDetailModel.MessageListBean> getMessageList() {
        return MessageList;
    }

    public void setMessageList(List<OrderDetailModel.MessageListBean> messageList) {
        MessageList = messageList;
    }

    /**
     * One issue row. Implementing Serializable lets its instances go through standard Java
     * serialization on their own, which the enclosing class does not declare. Every field is a
     * String or an int, so each value can be written out.
     */
    public static class IssuesListBean implements Serializable {
        /**
         * Category : 维修材料
         * CategoryId : 0226
         * ApplyReason : 门锁门把手变形，内芯还好，急需维修。
         * ApplyCount : 0
         * ThumbFileID : 140630679649280
         * PRDID : 111
         * PRID : 222
         * Status : 3
         * AddDate : 2020-03-20T09:35:54.46
         */
        private String Category;
        /**
         * Kept as a String so that codes such as the sample's 0226 keep their leading zero; parsed
         * as an int, that code would become 226.
         */
        private String CategoryId;//分类编码
        private String ApplyReason;//申请理由
        private String PropId;//申请物品id
        private String PropName;//申请物品名称
        private String StoreName;//门店名称
        private String StoreId;
        /**
         * The sample shows 0, which is also the default when the key is absent, so a 0 alone does
         * not prove that a count was sent.
         */
        private int ApplyCount;//申请数量
        private String ThumbFileID;
        private String PRDID;
        private String PRID;
        private int Status;
        private String AddDate;
        private String UpdateDate;//申请日期

        public String getUpdateDate() {
            return UpdateDate;
        }

        public void setUpdateDate(String updateDate) {
            UpdateDate = updateDate;
        }

        public String getCategory() {
            return Category;
        }

        public void setCategory(String category) {
            Category = category;
        }

        public String getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(String categoryId) {
            CategoryId = categoryId;
        }

        public String getApplyReason() {
            return ApplyReason;
        }

        public void setApplyReason(String applyReason) {
            ApplyReason = applyReason;
        }

        public int getApplyCount() {
            return ApplyCount;
        }

        public void setApplyCount(int applyCount) {
            ApplyCount = applyCount;
        }

        public String getThumbFileID() {
            return ThumbFileID;
        }

        public void setThumbFileID(String thumbFileID) {
            ThumbFileID = thumbFileID;
        }

        public String getPRDID() {
            return PRDID;
        }

        /**
         * This uses the same shadowing as setPOID: the this. prefix is what writes to the field.
         */
        public void setPRDID(String PRDID) {
            this.PRDID = PRDID;
        }

        public String getPRID() {
            return PRID;
        }

        public void setPRID(String PRID) {
            this.PRID = PRID;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String addDate) {
            AddDate = addDate;
        }

        public String getPropId() {
            return PropId;
        }

        public void setPropId(String propId) {
            PropId = propId;
        }

        public String getPropName() {
            return PropName;
        }

        public void setPropName(String propName) {
            PropName = propName;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String storeName) {
            StoreName = storeName;
        }

        public String getStoreId() {
            return StoreId;
        }

        public void setStoreId(String storeId) {
            StoreId = storeId;
        }
    }
}
