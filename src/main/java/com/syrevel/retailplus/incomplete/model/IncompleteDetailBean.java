/*
 * Holds one record's full set of values as plain mutable fields, with nested static classes for
 * the repeated parts: option lists, images, next-status entries, messages with their user details,
 * and accessories. Every member is a getter or a setter with no logic, so nothing is validated,
 * defaulted or copied. Lists start as null and ints as 0, and each list getter hands back the very
 * reference its setter stored. Values go in through setters and come out through getters in any
 * order; the class needs no set sequence of calls.
 */
package com.syrevel.retailplus.incomplete.model;

import java.util.List;

public class IncompleteDetailBean {

    /**
     * Field names start with a capital letter, but JavaBeans property names come from the
     * accessors (getStoreId gives storeId). Code that binds by field name and code that binds by
     * accessor therefore see different spellings of the same value.
     */
    private String StoreId;
    private String StoreName;
    private String DPRDId;
    private String DPRDCode;
    private String AddUserId;
    /**
     * DPPCId, DPPId and DPPartId each hold a single id, while DPPCList, DPPList and DPPartList
     * hold id and name entries; nothing in this class checks that a stored id appears in the
     * matching list.
     */
    private String DPPCId;
    private String DPPId;
    private String DPPartId;
    /**
     * Kept as a raw int with no range check, as are Status and RequestType. An unset value reads
     * as 0, so 0 cannot be told apart from never set.
     */
    private int DefectPropType;
    private String GRDTId;
    private String RangeDes;
    /**
     * Stored as text and never parsed here, so the format is whatever the setter was given.
     */
    private String PerceiveDate;
    private String ProblemDes;
    private int Status;
    private String GoodsName;
    private String Brand;
    private String GoodsInfoId;
    private int RequestType;
    /**
     * Accessories and the lists below stay null until their setters run, so readers must handle
     * null as well as an empty list before iterating.
     */
    private List<AccessoriesBean> Accessories;
    /**
     * ResultsType is a String here, while the list view's detail entry declares a field of the
     * same name as Object; moving a value from that field into this one needs a cast or a
     * conversion.
     */
    private String ResultsType;
    private String ResultsTypeDes;
    private List<DPPCListBean> DPPCList;
    private List<DPPListBean> DPPList;
    private List<DPPartListBean> DPPartList;
    private List<ImgListBean> ImgList;
    private List<NextStatusListBean> NextStatusList;
    /**
     * Message entries keep whatever order the list given to the setter had; this class does not
     * sort them by AddDate.
     */
    private List<MessageListBean> MessageList;

    public String getAddUserId() {
        return AddUserId;
    }

    public void setAddUserId(String addUserId) {
        AddUserId = addUserId;
    }

    public String getResultsType() {
        return ResultsType;
    }

    public void setResultsType(String resultsType) {
        ResultsType = resultsType;
    }

    public String getResultsTypeDes() {
        return ResultsTypeDes;
    }

    public void setResultsTypeDes(String resultsTypeDes) {
        ResultsTypeDes = resultsTypeDes;
    }

    public String getDPRDId() {
        return DPRDId;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is what makes the
     * assignment reach the field; without it the parameter would be assigned to itself and the
     * field would stay unchanged.
     */
    public void setDPRDId(String DPRDId) {
        this.DPRDId = DPRDId;
    }

    public String getDPRDCode() {
        return DPRDCode;
    }

    public void setDPRDCode(String DPRDCode) {
        this.DPRDCode = DPRDCode;
    }

    public String getStoreId() {
        return StoreId;
    }

    /**
     * Here the parameter differs from the field only in case, and Java names are case-sensitive,
     * so the plain assignment already targets the field.
     */
    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getGoodsInfoId() {
        return GoodsInfoId;
    }

    public void setGoodsInfoId(String goodsInfoId) {
        GoodsInfoId = goodsInfoId;
    }

    public int getRequestType() {
        return RequestType;
    }

    public void setRequestType(int requestType) {
        RequestType = requestType;
    }

    public String getDPPCId() {
        return DPPCId;
    }

    public void setDPPCId(String DPPCId) {
        this.DPPCId = DPPCId;
    }

    public String getDPPId() {
        return DPPId;
    }

    public void setDPPId(String DPPId) {
        this.DPPId = DPPId;
    }

    public String getDPPartId() {
        return DPPartId;
    }

    public void setDPPartId(String DPPartId) {
        this.DPPartId = DPPartId;
    }

    public int getDefectPropType() {
        return DefectPropType;
    }

    public void setDefectPropType(int defectPropType) {
        DefectPropType = defectPropType;
    }

    public String getGRDTId() {
        return GRDTId;
    }

    public void setGRDTId(String GRDTId) {
        this.GRDTId = GRDTId;
    }

    public String getRangeDes() {
        return RangeDes;
    }

    public void setRangeDes(String rangeDes) {
        RangeDes = rangeDes;
    }

    public String getPerceiveDate() {
        return PerceiveDate;
    }

    public void setPerceiveDate(String perceiveDate) {
        PerceiveDate = perceiveDate;
    }

    public String getProblemDes() {
        return ProblemDes;
    }

    public void setProblemDes(String problemDes) {
        ProblemDes = problemDes;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Returns the stored reference itself, so a caller that adds or removes entries changes this
     * bean's list too.
     */
    public List<DPPCListBean> getDPPCList() {
        return DPPCList;
    }

    /**
     * Stores the caller's list as is; later changes the caller makes to it show up through
     * getDPPCList.
     */
    public void setDPPCList(List<DPPCListBean> DPPCList) {
        this.DPPCList = DPPCList;
    }

    public List<DPPListBean> getDPPList() {
        return DPPList;
    }

    public void setDPPList(List<DPPListBean> DPPList) {
        this.DPPList = DPPList;
    }

    public List<DPPartListBean> getDPPartList() {
        return DPPartList;
    }

    public void setDPPartList(List<DPPartListBean> DPPartList) {
        this.DPPartList = DPPartList;
    }

    public List<ImgListBean> getImgList() {
        return ImgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
        ImgList = imgList;
    }

    public List<NextStatusListBean> getNextStatusList() {
        return NextStatusList;
    }

    public void setNextStatusList(List<NextStatusListBean> nextStatusList) {
        NextStatusList = nextStatusList;
    }

    public List<MessageListBean> getMessageList() {
        return MessageList;
    }

    public void setMessageList(List<MessageListBean> messageList) {
        MessageList = messageList;
    }

    public List<AccessoriesBean> getAccessories() {
        return Accessories;
    }

    public void setAccessories(List<AccessoriesBean> accessories) {
        Accessories = accessories;
    }

    /**
     * This is a separate type from IncompleteListBean.DataBean.DetailListBean.DPPCListBean even
     * though both hold DPPCId and DPPCName, so a list of one cannot be assigned to a list of the
     * other.
     */
    public static class DPPCListBean {

        private String DPPCId;
        private String DPPCName;

        public String getDPPCId() {
            return DPPCId;
        }

        public void setDPPCId(String DPPCId) {
            this.DPPCId = DPPCId;
        }

        public String getDPPCName() {
            return DPPCName;
        }

        public void setDPPCName(String DPPCName) {
            this.DPPCName = DPPCName;
        }
    }

    public static class DPPListBean {

        private String DPPId;
        private String DPPName;

        public String getDPPId() {
            return DPPId;
        }

        public void setDPPId(String DPPId) {
            this.DPPId = DPPId;
        }

        public String getDPPName() {
            return DPPName;
        }

        public void setDPPName(String DPPName) {
            this.DPPName = DPPName;
        }
    }

    public static class DPPartListBean {

        private String DPPartId;
        private String DPPartName;

        public String getDPPartId() {
            return DPPartId;
        }

        public void setDPPartId(String DPPartId) {
            this.DPPartId = DPPartId;
        }

        public String getDPPartName() {
            return DPPartName;
        }

        public void setDPPartName(String DPPartName) {
            this.DPPartName = DPPartName;
        }
    }

    /**
     * The three URL fields and ImgType are independent, and nothing links or checks them. A caller
     * picking one image size must handle null when only some of them were set.
     */
    public static class ImgListBean {

        private int ImgType;
        private String OriginalUrl;
        private String MidUrl;
        private String SmallUrl;

        public String getOriginalUrl() {
            return OriginalUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            OriginalUrl = originalUrl;
        }

        public String getMidUrl() {
            return MidUrl;
        }

        public void setMidUrl(String midUrl) {
            MidUrl = midUrl;
        }

        public String getSmallUrl() {
            return SmallUrl;
        }

        public void setSmallUrl(String smallUrl) {
            SmallUrl = smallUrl;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int imgType) {
            ImgType = imgType;
        }
    }

    /**
     * Each entry holds five ints, Oper, AfterStatus, Permissions, RequestType and MessageType, and
     * this class fixes no meaning for any of them. The outer NextStatusList enforces no ordering
     * or uniqueness among its entries.
     */
    public static class NextStatusListBean {

        private int Oper;
        private int AfterStatus;
        private int Permissions;
        private int RequestType;
        private int MessageType;

        public int getOper() {
            return Oper;
        }

        public void setOper(int oper) {
            Oper = oper;
        }

        public int getAfterStatus() {
            return AfterStatus;
        }

        public void setAfterStatus(int afterStatus) {
            AfterStatus = afterStatus;
        }

        public int getPermissions() {
            return Permissions;
        }

        public void setPermissions(int permissions) {
            Permissions = permissions;
        }

        public int getRequestType() {
            return RequestType;
        }

        public void setRequestType(int requestType) {
            RequestType = requestType;
        }

        public int getMessageType() {
            return MessageType;
        }

        public void setMessageType(int messageType) {
            MessageType = messageType;
        }
    }

    /**
     * Each message carries both a UserID string and a nested UserInfo object, and the class stores
     * them separately; it does not check that UserInfo's UserId matches UserID.
     */
    public static class MessageListBean {

        private String DPTId;
        private String SourceID;
        private int MessageType;
        private String Memo;
        private String UserID;
        private UserInfoBean UserInfo;
        private String AddDate;

        public String getDPTId() {
            return DPTId;
        }

        public void setDPTId(String DPTId) {
            this.DPTId = DPTId;
        }

        public String getSourceID() {
            return SourceID;
        }

        public void setSourceID(String SourceID) {
            this.SourceID = SourceID;
        }

        public int getMessageType() {
            return MessageType;
        }

        public void setMessageType(int MessageType) {
            this.MessageType = MessageType;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String Memo) {
            this.Memo = Memo;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public UserInfoBean getUserInfo() {
            return UserInfo;
        }

        public void setUserInfo(UserInfoBean UserInfo) {
            this.UserInfo = UserInfo;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String AddDate) {
            this.AddDate = AddDate;
        }

        /**
         * MUID and StoreName are typed Object, so any value can be stored, and readers must test
         * the type and cast before use. The outer bean's StoreName, by contrast, is a String.
         */
        public static class UserInfoBean {

            private String UserId;
            private String UserName;
            private String UserEmail;
            private int Rank;
            private String UserImg;
            private String PositionName;
            private String DomainName;
            private Object MUID;
            private Object StoreName;
            /**
             * Under JavaBeans naming, isIsAgree and setIsAgree both map to a property named
             * isAgree, and isIsDefault with setIsDefault map to isDefault. Renaming one accessor
             * of a pair alone breaks that pairing.
             */
            private boolean IsAgree;
            private boolean IsDefault;
            private String ThumbFileId;
            private String OwnerId;
            private int UserLang;

            public Object getMUID() {
                return MUID;
            }

            public void setMUID(Object MUID) {
                this.MUID = MUID;
            }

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

            public String getUserEmail() {
                return UserEmail;
            }

            public void setUserEmail(String UserEmail) {
                this.UserEmail = UserEmail;
            }

            public int getRank() {
                return Rank;
            }

            public void setRank(int Rank) {
                this.Rank = Rank;
            }

            public String getUserImg() {
                return UserImg;
            }

            public void setUserImg(String UserImg) {
                this.UserImg = UserImg;
            }

            public String getPositionName() {
                return PositionName;
            }

            public void setPositionName(String PositionName) {
                this.PositionName = PositionName;
            }

            public String getDomainName() {
                return DomainName;
            }

            public void setDomainName(String DomainName) {
                this.DomainName = DomainName;
            }

            public Object getStoreName() {
                return StoreName;
            }

            public void setStoreName(Object StoreName) {
                this.StoreName = StoreName;
            }

            public boolean isIsAgree() {
                return IsAgree;
            }

            public void setIsAgree(boolean IsAgree) {
                this.IsAgree = IsAgree;
            }

            public boolean isIsDefault() {
                return IsDefault;
            }

            public void setIsDefault(boolean IsDefault) {
                this.IsDefault = IsDefault;
            }

            public String getThumbFileId() {
                return ThumbFileId;
            }

            public void setThumbFileId(String ThumbFileId) {
                this.ThumbFileId = ThumbFileId;
            }

            public String getOwnerId() {
                return OwnerId;
            }

            public void setOwnerId(String OwnerId) {
                this.OwnerId = OwnerId;
            }

            public int getUserLang() {
                return UserLang;
            }

            public void setUserLang(int UserLang) {
                this.UserLang = UserLang;
            }
        }
    }

    /**
     * RquestAmount is an int, so an unset amount reads as 0 and cannot be told apart from an
     * explicit 0. DPAImgUrl is typed Object and needs a type check before it is used as text.
     */
    public static class AccessoriesBean {

        private String DPAId;
        private int RquestAmount;
        private String DPAName;
        private Object DPAImgUrl;

        public String getDPAId() {
            return DPAId;
        }

        public void setDPAId(String DPAId) {
            this.DPAId = DPAId;
        }

        public int getRquestAmount() {
            return RquestAmount;
        }

        public void setRquestAmount(int RquestAmount) {
            this.RquestAmount = RquestAmount;
        }

        public String getDPAName() {
            return DPAName;
        }

        public void setDPAName(String DPAName) {
            this.DPAName = DPAName;
        }

        public Object getDPAImgUrl() {
            return DPAImgUrl;
        }

        public void setDPAImgUrl(Object DPAImgUrl) {
            this.DPAImgUrl = DPAImgUrl;
        }
    }
}
