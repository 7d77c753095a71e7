/*
 * Wraps an integer SourceCount together with a list of DataBean rows. Each row holds IDs, an image
 * URL, three category levels, store details, a status, dates, an enquiry code and two boolean
 * switches. The outer class stores the list reference it is given and returns that same reference,
 * so a change made through either side is seen by both. SourceCount is kept separately, and
 * nothing here ties it to the list size.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.util.List;

public class ApplyOrderModel {

    /**
     * Calling the setter for SourceCount or for Data never updates the other, so callers must not
     * assume SourceCount equals getData().size().
     */
    private int SourceCount;
    /**
     * This list is null until setData is called, and getData then returns null rather than an
     * empty list.
     */
    private List<DataBean> Data;

    public int getSourceCount() {
        return SourceCount;
    }

    public void setSourceCount(int SourceCount) {
        this.SourceCount = SourceCount;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * DataBean is a static nested row type, so instances are created without an ApplyOrderModel
     * and carry no reference to one.
     */
    public static class DataBean {

        private String MRDID;
        private String MRID;
        private String MCID;
        private String ImgUrl;
        /**
         * The three category levels are independent Strings, and nothing here checks that they
         * agree with one another.
         */
        private String Category1;
        private String Category2;
        private String Category3;
        private String ProblemData;
        private String StoreID;
        private String StoreName;
        /**
         * This status stays 0 until setMntStatus runs, because an int field has no unset state.
         */
        private int MntStatus;
        private String AddDate;
        private String CostRecordId;
        private String UpdateDate;
        private String EnquiryCode;
        /**
         * The accessors drop the Is prefix: isViewMntCost() and setViewMntCost() expose a bean
         * property named viewMntCost.
         */
        private boolean IsViewMntCost;
        /**
         * This flag is read through isOpenEnquiry() and, like the other boolean here, is false
         * when never set.
         */
        private boolean OpenEnquiry;


        public boolean isViewMntCost() {
            return IsViewMntCost;
        }

        public void setViewMntCost(boolean viewMntCost) {
            IsViewMntCost = viewMntCost;
        }

        public boolean isOpenEnquiry() {
            return OpenEnquiry;
        }

        public void setOpenEnquiry(boolean openEnquiry) {
            OpenEnquiry = openEnquiry;
        }

        public String getEnquiryCode() {
            return EnquiryCode;
        }

        public void setEnquiryCode(String enquiryCode) {
            EnquiryCode = enquiryCode;
        }

        public String getUpdateDate() {
            return UpdateDate;
        }


        public void setUpdateDate(String updateDate) {
            UpdateDate = updateDate;
        }

        public String getCostRecordId() {
            return CostRecordId;
        }

        public void setCostRecordId(String costRecordId) {
            CostRecordId = costRecordId;
        }

        public String getMRDID() {
            return MRDID;
        }

        public void setMRDID(String MRDID) {
            this.MRDID = MRDID;
        }

        public String getMRID() {
            return MRID;
        }

        public void setMRID(String MRID) {
            this.MRID = MRID;
        }

        public String getMCID() {
            return MCID;
        }

        public void setMCID(String MCID) {
            this.MCID = MCID;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }

        public String getCategory1() {
            return Category1;
        }

        public void setCategory1(String category1) {
            Category1 = category1;
        }

        public String getCategory2() {
            return Category2;
        }

        public void setCategory2(String category2) {
            Category2 = category2;
        }

        public String getCategory3() {
            return Category3;
        }

        public void setCategory3(String category3) {
            Category3 = category3;
        }

        public String getProblemData() {
            return ProblemData;
        }

        public void setProblemData(String problemData) {
            ProblemData = problemData;
        }

        public String getStoreID() {
            return StoreID;
        }

        public void setStoreID(String StoreID) {
            this.StoreID = StoreID;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String StoreName) {
            this.StoreName = StoreName;
        }

        public int getMntStatus() {
            return MntStatus;
        }

        public void setMntStatus(int mntStatus) {
            MntStatus = mntStatus;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String addDate) {
            AddDate = addDate;
        }
    }
}
