/*
 * Holds one store's request as a tree: store id and name over a list of per-goods details, each
 * detail carrying its own id lists, images and accessory lines. Where ApplyBean packs ids and
 * accessories into single strings and images into three fixed slots, this shape keeps them as
 * lists of any length. Fields have no defaults, so any list left unset stays null.
 */
package com.syrevel.retailplus.incomplete.model;

import java.util.List;

public class Apply {

    private String StoreId;
    private String StoreName;
    /**
     * The getter returns this same list object, so changes made through it show up in this Apply.
     */
    private List<RequestDetailsBean> RequestDetails;

    public List<RequestDetailsBean> getRequestDetails() {
        return RequestDetails;
    }

    public void setRequestDetails(List<RequestDetailsBean> RequestDetails) {
        this.RequestDetails = RequestDetails;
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

    /**
     * One goods line within the request; the plain int and String fields default to 0 and null
     * when not set.
     */
    public static class RequestDetailsBean {

        private String GoodsInfoId;
        private String GoodsName;
        private int RequestType;
        private String PerceiveDate;
        private int DefectPropType;
        private String ProblemDes;
        private String GRDTId;
        private String Brand;
        /**
         * These three id fields are lists here, while ApplyBean and the database table store the
         * matching values as one string each.
         */
        private List<String> DPPCIds;
        private List<String> DPPIds;
        private List<String> DPPartIds;
        /**
         * Any number of images fits here, unlike the three Image columns in ApplyBean.
         */
        private List<ImgsBean> Imgs;
        private List<AccessoriesBean> Accessories;

        public List<AccessoriesBean> getAccessories() {
            return Accessories;
        }

        public void setAccessories(List<AccessoriesBean> Accessories) {
            this.Accessories = Accessories;
        }

        public String getBrand() {
            return Brand;
        }

        public void setBrand(String Brand) {
            this.Brand = Brand;
        }

        public List<ImgsBean> getImgs() {
            return Imgs;
        }

        public void setImgs(List<ImgsBean> Imgs) {
            this.Imgs = Imgs;
        }

        public String getGoodsInfoId() {
            return GoodsInfoId;
        }

        public void setGoodsInfoId(String GoodsInfoId) {
            this.GoodsInfoId = GoodsInfoId;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String GoodsName) {
            this.GoodsName = GoodsName;
        }

        public int getRequestType() {
            return RequestType;
        }

        public void setRequestType(int RequestType) {
            this.RequestType = RequestType;
        }

        public String getPerceiveDate() {
            return PerceiveDate;
        }

        public void setPerceiveDate(String PerceiveDate) {
            this.PerceiveDate = PerceiveDate;
        }

        public List<String> getDPPCIds() {
            return DPPCIds;
        }

        public void setDPPCIds(List<String> DPPCIds) {
            this.DPPCIds = DPPCIds;
        }

        public List<String> getDPPIds() {
            return DPPIds;
        }

        public void setDPPIds(List<String> DPPIds) {
            this.DPPIds = DPPIds;
        }

        public List<String> getDPPartIds() {
            return DPPartIds;
        }

        public void setDPPartIds(List<String> DPPartIds) {
            this.DPPartIds = DPPartIds;
        }

        public int getDefectPropType() {
            return DefectPropType;
        }

        public void setDefectPropType(int DefectPropType) {
            this.DefectPropType = DefectPropType;
        }

        public String getProblemDes() {
            return ProblemDes;
        }

        public void setProblemDes(String ProblemDes) {
            this.ProblemDes = ProblemDes;
        }

        public String getGRDTId() {
            return GRDTId;
        }

        public void setGRDTId(String GRDTId) {
            this.GRDTId = GRDTId;
        }

        /**
         * One image entry: an integer image type, the file location and a flag read through
         * isOriginal.
         */
        public static class ImgsBean {

            private int DPImgType;
            private String FileUrl;
            private boolean IsOriginal;

            public int getDPImgType() {
                return DPImgType;
            }

            public void setDPImgType(int DPImgType) {
                this.DPImgType = DPImgType;
            }

            public String getFileUrl() {
                return FileUrl;
            }

            public void setFileUrl(String FileUrl) {
                this.FileUrl = FileUrl;
            }

            /**
             * The accessor pair is named isOriginal/setOriginal, so tools that derive property
             * names from JavaBeans accessors see a property called "original", not "IsOriginal".
             */
            public boolean isOriginal() {
                return IsOriginal;
            }

            public void setOriginal(boolean Original) {
                IsOriginal = Original;
            }
        }

        /**
         * One accessory line for a goods detail: id, display name and requested amount.
         */
        public static class AccessoriesBean {
            private String DPAId;
            private String DPAName;
            /**
             * The amount is kept as a String, so any arithmetic on it needs parsing first.
             */
            private String RquestAmount;

            public String getDPAId() {
                return DPAId;
            }

            public void setDPAId(String DPAId) {
                this.DPAId = DPAId;
            }

            public String getRquestAmount() {
                return RquestAmount;
            }

            public void setRquestAmount(String RquestAmount) {
                this.RquestAmount = RquestAmount;
            }

            public String getDPAName() {
                return DPAName;
            }

            public void setDPAName(String DPAName) {
                this.DPAName = DPAName;
            }
        }


    }
}
