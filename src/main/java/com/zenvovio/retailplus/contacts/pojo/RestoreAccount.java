/*
 * Serializable data holder for one account record and the list of positions attached to it. Every
 * accessor stores or returns the given value as is, with no checks or copying. The outer class and
 * the nested position type both implement Serializable, so an account can go through Java
 * serialization together with its position list. DisplayPosition and isChoose are read and written
 * the same way, with their accessors placed at the top of the class.
 */
package com.zenvovio.retailplus.contacts.pojo;

import java.io.Serializable;
import java.util.List;

public class RestoreAccount implements Serializable {

    private String AddDate;
    private String UserId;
    private String UserAccount;
    private String FirstName;
    private String Portrait;
    /**
     * OfficePhoneNumber and WorkEmail are declared as Object rather than String, so any value type
     * may be stored; for Java serialization of the account to succeed, what they hold must itself
     * be Serializable or null.
     */
    private Object OfficePhoneNumber;
    private Object WorkEmail;
    private String Title;
    /**
     * Rank and Status are primitives, so an unset value reads as 0 rather than null, and the two
     * permission flags read as false until set.
     */
    private int Rank;
    private String DomainName;
    private String RoleName;
    private String DomainNo;
    private String DefaultPositionId;
    private int Status;
    private boolean EditPermission;
    private boolean DeletePermission;
    /**
     * The setter keeps the caller's list by reference and the getter returns that same list, so a
     * change made through either side shows in both.
     */
    private List<UserPositionListBean> UserPositionList;
    private String DisplayPosition;
    /**
     * The accessors for this flag are isChoose() and setChoose(), so bean introspection sees the
     * property as choose, not isChoose.
     */
    private boolean isChoose;

    public String getDisplayPosition() {
        return DisplayPosition;
    }

    public void setDisplayPosition(String displayPosition) {
        DisplayPosition = displayPosition;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserAccount() {
        return UserAccount;
    }

    public void setUserAccount(String UserAccount) {
        this.UserAccount = UserAccount;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getPortrait() {
        return Portrait;
    }

    public void setPortrait(String Portrait) {
        this.Portrait = Portrait;
    }

    public Object getOfficePhoneNumber() {
        return OfficePhoneNumber;
    }

    public void setOfficePhoneNumber(Object OfficePhoneNumber) {
        this.OfficePhoneNumber = OfficePhoneNumber;
    }

    public Object getWorkEmail() {
        return WorkEmail;
    }

    public void setWorkEmail(Object WorkEmail) {
        this.WorkEmail = WorkEmail;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int Rank) {
        this.Rank = Rank;
    }

    public String getDomainName() {
        return DomainName;
    }

    public void setDomainName(String DomainName) {
        this.DomainName = DomainName;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    public String getDomainNo() {
        return DomainNo;
    }

    public void setDomainNo(String DomainNo) {
        this.DomainNo = DomainNo;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public boolean isEditPermission() {
        return EditPermission;
    }

    public void setEditPermission(boolean EditPermission) {
        this.EditPermission = EditPermission;
    }

    public boolean isDeletePermission() {
        return DeletePermission;
    }

    public void setDeletePermission(boolean DeletePermission) {
        this.DeletePermission = DeletePermission;
    }

    public String getDefaultPositionId() {
        return DefaultPositionId;
    }

    public void setDefaultPositionId(String DefaultPositionId) {
        this.DefaultPositionId = DefaultPositionId;
    }

    public List<UserPositionListBean> getUserPositionList() {
        return UserPositionList;
    }

    public void setUserPositionList(List<UserPositionListBean> UserPositionList) {
        this.UserPositionList = UserPositionList;
    }


    /**
     * Holder for one entry of UserPositionList; it is Serializable so that serializing an account
     * whose list has elements does not fail with NotSerializableException on those elements.
     */
    public static class UserPositionListBean implements Serializable{

        private String PostionId;
        private String PostionName;
        private String RoleId;
        private String RoleName;
        private int Rank;
        private String DomainId;
        private String DomainNo;
        private String DomainName;
        /**
         * BitMap and BitMapMnt are typed Object, so, as with the outer Object fields,
         * serialization only succeeds when what they hold is Serializable or null.
         */
        private Object BitMap;
        private Object BitMapMnt;
        private String UDPId;

        public String getPostionId() {
            return PostionId;
        }

        public void setPostionId(String PostionId) {
            this.PostionId = PostionId;
        }

        public String getPostionName() {
            return PostionName;
        }

        public void setPostionName(String PostionName) {
            this.PostionName = PostionName;
        }

        public String getRoleId() {
            return RoleId;
        }

        public void setRoleId(String RoleId) {
            this.RoleId = RoleId;
        }

        public String getRoleName() {
            return RoleName;
        }

        public void setRoleName(String RoleName) {
            this.RoleName = RoleName;
        }

        public int getRank() {
            return Rank;
        }

        public void setRank(int Rank) {
            this.Rank = Rank;
        }

        public String getDomainId() {
            return DomainId;
        }

        public void setDomainId(String DomainId) {
            this.DomainId = DomainId;
        }

        public String getDomainNo() {
            return DomainNo;
        }

        public void setDomainNo(String DomainNo) {
            this.DomainNo = DomainNo;
        }

        public String getDomainName() {
            return DomainName;
        }

        public void setDomainName(String DomainName) {
            this.DomainName = DomainName;
        }

        public Object getBitMap() {
            return BitMap;
        }

        public void setBitMap(Object BitMap) {
            this.BitMap = BitMap;
        }

        public Object getBitMapMnt() {
            return BitMapMnt;
        }

        public void setBitMapMnt(Object BitMapMnt) {
            this.BitMapMnt = BitMapMnt;
        }

        public String getUDPId() {
            return UDPId;
        }

        public void setUDPId(String UDPId) {
            this.UDPId = UDPId;
        }
    }
}
