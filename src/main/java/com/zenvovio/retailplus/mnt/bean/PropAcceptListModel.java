/*
 * Models a record of items requested for use: a header with its id, code, applicant, store and
 * time, plus a list of item lines. Each PrdListBean line repeats the header fields and adds its
 * own detail id, category, item, requested and approved counts, vendor and priority, so a line can
 * be read without its parent. Both levels reuse the nested AddUserBean for the adding user. Two
 * line fields, editCount and index, appear nowhere in the sample payload. All three classes are
 * mutable holders with no checks.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.util.List;

//className:领用物品列表
//projectName:RetailPlus
//packageName:com.zenvovio.retailplus.mnt.bean
public class PropAcceptListModel {

    /**
     * PRID : 552870407811072
     * PRCode : PR202008023569
     * UserId : 62140141019136
     * StoreId : 255432681018368
     * AddDate : 2020-08-02T17:16:18.823
     */

    private String PRID;//领用物品ID(为空是新增，非空为编辑)
    private String PRCode;//领用编号
    private String UserId;//申请人
    /**
     * A nested object rather than an id. In the sample, its UserId equals the header UserId, but
     * the two fields are independent, so updating one leaves the other unchanged.
     */
    private AddUserBean AddUser;
    private String StoreId;//门店ID
    private String StoreName;//门店名称
    private String AddDate;
    /**
     * getPrdList returns this exact list, so edits made to lines through it show up in this
     * record. The value is null until set.
     */
    private List<PrdListBean> PrdList;

    public String getPRID() {
        return PRID;
    }

    public void setPRID(String PRID) {
        // The this. prefix is needed because the parameter shares the field's name, and every
        // setter in this file follows the same pattern.
        this.PRID = PRID;
    }

    public String getPRCode() {
        return PRCode;
    }

    public void setPRCode(String PRCode) {
        this.PRCode = PRCode;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public AddUserBean getAddUser() {
        return AddUser;
    }

    public void setAddUser(AddUserBean AddUser) {
        this.AddUser = AddUser;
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

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public List<PrdListBean> getPrdList() {
        return PrdList;
    }

    public void setPrdList(List<PrdListBean> PrdList) {
        this.PrdList = PrdList;
    }

    /**
     * Shared by the header and by each line. Rank is an int, so it reads 0 when absent; the sample
     * shows 5.
     */
    public static class AddUserBean {
        /**
         * UserId : 62140141019136
         * Rank : 5
         */

        private String UserId;
        private String UserName;
        private int Rank;

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public int getRank() {
            return Rank;
        }

        public void setRank(int Rank) {
            this.Rank = Rank;
        }
    }

    /**
     * One item line. Its first seven fields copy the header's names so that a line can stand alone
     * in a list. Their values are separate from the header object, and no code here keeps the two
     * in step.
     */
    public static class PrdListBean {
        /**
         * PRDID : 552871807323968
         * PRDCode : PRD202008039552
         * CategoryId : 151
         * Category : 门类
         * PropId : 241641408958464
         * PropName : 单开机械门锁
         * ApplyCount : 1
         * ApprovalCount : 0
         * AddDate : 2020-08-02T17:16:18.823
         * VendorID : 140630152482816
         * Priority : 3
         */
        private String PRID;//领用物品ID
        private String PRCode;//领用单号
        private String UserId;//申请人
        private AddUserBean AddUser;
        private String StoreId;//门店ID
        private String StoreName;//门店名称
        private String AddDate;
        private String PRDID;//申请明细ID
        private String PRDCode;//子申请编号
        private String CategoryId;//分类编号
        private String Category;//申请品类名称
        private String PropId;//申请物品ID
        private String PropName;//申请物品名称
        private int ApplyCount;//申请物品数量
        /**
         * Held apart from ApplyCount, so the two counts can differ, as in the sample's 1 requested
         * and 0 approved.
         */
        private int ApprovalCount;//批准数量
        private String VendorID;//供应商ID
        private String VendorName;//供应商名称
        /**
         * A String, although the sample value 3 is numeric. Ordering lines by priority needs
         * parsing, because string order places "10" before "3".
         */
        private String Priority;
        /**
         * Independent of ApplyCount. Changing ApplyCount from 1 to 3 leaves editCount at the last
         * value stored, for example 1, so both the earlier and the current numbers stay available.
         */
        private int editCount;//记录编辑前的数量
        /**
         * Defaults to 0, so lines that were never given an index all read 0 and cannot be told
         * apart by this field.
         */
        private int index;

        public int getEditCount() {
            return editCount;
        }

        public void setEditCount(int editCount) {
            this.editCount = editCount;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getPRID() {
            return PRID;
        }

        public void setPRID(String PRID) {
            this.PRID = PRID;
        }

        public String getPRCode() {
            return PRCode;
        }

        public void setPRCode(String PRCode) {
            this.PRCode = PRCode;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public AddUserBean getAddUser() {
            return AddUser;
        }

        public void setAddUser(AddUserBean AddUser) {
            this.AddUser = AddUser;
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

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String AddDate) {
            this.AddDate = AddDate;
        }

        public String getPRDID() {
            return PRDID;
        }

        public void setPRDID(String PRDID) {
            this.PRDID = PRDID;
        }

        public String getPRDCode() {
            return PRDCode;
        }

        public void setPRDCode(String PRDCode) {
            this.PRDCode = PRDCode;
        }

        public String getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(String CategoryId) {
            this.CategoryId = CategoryId;
        }

        public String getCategory() {
            return Category;
        }

        public void setCategory(String Category) {
            this.Category = Category;
        }

        public String getPropId() {
            return PropId;
        }

        public void setPropId(String PropId) {
            this.PropId = PropId;
        }

        public String getPropName() {
            return PropName;
        }

        public void setPropName(String PropName) {
            this.PropName = PropName;
        }

        public int getApplyCount() {
            return ApplyCount;
        }

        public void setApplyCount(int ApplyCount) {
            this.ApplyCount = ApplyCount;
        }

        public int getApprovalCount() {
            return ApprovalCount;
        }

        public void setApprovalCount(int ApprovalCount) {
            this.ApprovalCount = ApprovalCount;
        }

        public String getPriority() {
            return Priority;
        }

        public void setPriority(String Priority) {
            this.Priority = Priority;
        }

        public String getVendorID() {
            return VendorID;
        }

        public void setVendorID(String VendorID) {
            this.VendorID = VendorID;
        }

        public String getVendorName() {
            return VendorName;
        }

        public void setVendorName(String VendorName) {
            this.VendorName = VendorName;
        }
    }
}
