/*
 * Holds one detail record: owner, vendor, store, status, count and date fields, a list of users
 * and a list of messages that each carry their own user info. Accessors pass values through
 * unchanged, except that UserListBean.getRank and getIsDefault turn a null into 0 and false.
 * UserListBean uses boxed Integer and Boolean so an absent value stays null, while
 * MessageListBean.UserInfoBean uses primitives that read 0 or false, so the two user types treat
 * missing values differently even for fields with the same name. UserListBean also has two
 * lowercase fields, isUnAt and lastItemIndex, that no other field depends on.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.util.List;

public class OrderDetailModel {

    /**
     * Entries are OrderDetailModel.UserListBean, a different type from MemoModel.UserListBean; the
     * list is kept by reference, so changes made through getUserList show up here.
     */
    private List<UserListBean> UserList;
    private String OwnerName;
    private String OwnerId;
    private String MoId;
    private String MOCode;
    /**
     * Status is a primitive int that reads 0 when unset; this class gives no value a meaning and
     * checks no range.
     */
    private int Status;
    private String VendorId;
    private String VendorName;
    /**
     * AddDate and LastDecorateDate are Strings, so ordering or comparing them needs parsing by the
     * caller.
     */
    private String AddDate;
    private String LastDecorateDate;
    /**
     * IssueCount is a stored int, not derived: nothing here recomputes it from MessageList or any
     * other list, so it can disagree with their sizes.
     */
    private int IssueCount;
    private String StoreId;
    private String StoreName;
    /**
     * Kept by reference and null until set; an empty list and null are different values to
     * callers.
     */
    private List<MessageListBean> MessageList;

    public List<UserListBean> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserListBean> userList) {
        UserList = userList;
    }

    public String getOwnerName() {
        return OwnerName;
    }

    public void setOwnerName(String OwnerName) {
        this.OwnerName = OwnerName;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String OwnerId) {
        this.OwnerId = OwnerId;
    }

    public String getMoId() {
        return MoId;
    }

    public void setMoId(String MoId) {
        this.MoId = MoId;
    }

    public String getMOCode() {
        return MOCode;
    }

    public void setMOCode(String MOCode) {
        this.MOCode = MOCode;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getVendorId() {
        return VendorId;
    }

    public void setVendorId(String VendorId) {
        this.VendorId = VendorId;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String VendorName) {
        this.VendorName = VendorName;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public String getLastDecorateDate() {
        return LastDecorateDate;
    }

    public void setLastDecorateDate(String LastDecorateDate) {
        this.LastDecorateDate = LastDecorateDate;
    }

    public int getIssueCount() {
        return IssueCount;
    }

    public void setIssueCount(int IssueCount) {
        this.IssueCount = IssueCount;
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

    public List<MessageListBean> getMessageList() {
        return MessageList;
    }

    public void setMessageList(List<MessageListBean> MessageList) {
        this.MessageList = MessageList;
    }


    /**
     * One entry of MessageList. The ids are plain Strings and MessageType is an int that reads 0
     * when unset. UserID and UserInfo are set separately, and nothing checks that
     * UserInfo.getUserId() matches UserID, so either can be missing while the other is present.
     */
    public static class MessageListBean {

        private String PTID;
        private String MTID;
        private String SourceID;
        private int MessageType;
        private String Memo;
        private String UserID;
        private UserInfoBean UserInfo;
        /**
         * AddDate here is a String of its own, separate from the outer OrderDetailModel.AddDate.
         */
        private String AddDate;

        public String getPTID() {
            return PTID;
        }

        public void setPTID(String PTID) {
            this.PTID = PTID;
        }

        public String getMTID() {
            return MTID;
        }

        public void setMTID(String MTID) {
            this.MTID = MTID;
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
         * User info nested in a message. Rank, IsAgree, IsDefault and UserLang are primitives, so
         * missing values read 0 or false instead of null. Compared with UserListBean, MUID is
         * Object here but String there, and UserLang is int here but Object there, so copying
         * between the two needs explicit conversion.
         */
        public static class UserInfoBean {

            /**
             * Typed Object, so its runtime type must be checked before treating it as a String.
             */
            private Object MUID;
            private String UserId;
            private String UserName;
            private String UserEmail;
            private int Rank;
            private String UserImg;
            private String PositionName;
            private String DomainName;
            private Object StoreName;
            private boolean IsAgree;
            private boolean IsDefault;
            private String ThumbFileId;
            private String OwnerId;
            /**
             * Primitive int that reads 0 when unset, so a missing value and a stored 0 look the
             * same.
             */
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
     * Element type of UserList. Most fields are boxed so a value can be absent: Rank, IsAgree,
     * IsDefault, IsDeleted and PartId may be null. Only getRank and getIsDefault substitute a
     * default; the other boxed getters return null as stored. Several fields are typed Object and
     * need a runtime type check before casting.
     */
    public static class UserListBean {

        private String MUID;
        private String UserId;
        private String UserName;
        private String UserEmail;
        /**
         * Integer rather than int so the field can hold null; getRank hides that from callers by
         * returning 0.
         */
        private Integer Rank;
        private String UserImg;
        private String PositionName;
        private String DomainName;
        private Object StoreName;
        private Boolean IsAgree;
        private Boolean IsDefault;
        private String ThumbFileId;
        private String OwnerId;
        private Object UserLang;
        private Boolean IsDeleted;
        private Object DisplayPosition;
        private Integer PartId;
        private Object RoleName;

        /**
         * Two plain primitive fields beside the others, reading false and 0 until set; nothing
         * else in the class reads or writes them.
         */
        private boolean isUnAt;
        private int lastItemIndex;

        public boolean isUnAt() {
            return isUnAt;
        }

        /**
         * The setter drops the is prefix, so JavaBeans-style tools pairing isUnAt with setUnAt see
         * a property named unAt.
         */
        public void setUnAt(boolean unAt) {
            isUnAt = unAt;
        }

        public int getLastItemIndex() {
            return lastItemIndex;
        }

        public void setLastItemIndex(int lastItemIndex) {
            this.lastItemIndex = lastItemIndex;
        }

        public String getMUID() {
            return MUID;
        }

        public void setMUID(String MUID) {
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

        /**
         * Never returns null: a fresh instance gives 0, setRank(null) also gives 0, and setRank(3)
         * gives 3. The field itself can still be null, and through this method an unset Rank
         * cannot be told from a stored 0.
         */
        public Integer getRank() {
            if (Rank == null) {
                return 0;
            }
            return Rank;
        }

        public void setRank(Integer Rank) {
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

        /**
         * Unlike getIsDefault, this returns null when unset; assigning the result to a boolean
         * unboxes it and throws NullPointerException in that case.
         */
        public Boolean getIsAgree() {
            return IsAgree;
        }

        public void setIsAgree(Boolean IsAgree) {
            this.IsAgree = IsAgree;
        }

        /**
         * Maps null to false, so setIsDefault(null) followed by getIsDefault() gives false, and
         * callers may unbox the result without a null check.
         */
        public Boolean getIsDefault() {
            if (IsDefault == null) {
                return false;
            }
            return IsDefault;
        }

        public void setIsDefault(Boolean IsDefault) {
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

        public Object getUserLang() {
            return UserLang;
        }

        public void setUserLang(Object UserLang) {
            this.UserLang = UserLang;
        }

        /**
         * Returns null when unset, so unboxing the result to boolean throws NullPointerException;
         * check for null first.
         */
        public Boolean getIsDeleted() {
            return IsDeleted;
        }

        public void setIsDeleted(Boolean IsDeleted) {
            this.IsDeleted = IsDeleted;
        }

        /**
         * DisplayPosition is typed Object and passed through unchanged, so callers need a runtime
         * type check before casting.
         */
        public Object getDisplayPosition() {
            return DisplayPosition;
        }

        public void setDisplayPosition(Object DisplayPosition) {
            this.DisplayPosition = DisplayPosition;
        }

        /**
         * May return null; assigning it to an int unboxes and throws NullPointerException when
         * PartId was never set.
         */
        public Integer getPartId() {
            return PartId;
        }

        public void setPartId(Integer PartId) {
            this.PartId = PartId;
        }

        public Object getRoleName() {
            return RoleName;
        }

        public void setRoleName(Object RoleName) {
            this.RoleName = RoleName;
        }
    }

}
