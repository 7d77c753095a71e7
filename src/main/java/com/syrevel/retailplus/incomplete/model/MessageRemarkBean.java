/*
 * Holds a message or remark record with description text, a remark, an issue identifier, three
 * loosely typed values, a list of attached files and a list of users. Each getter returns the
 * stored reference and each setter stores its argument as given. Nothing is validated or copied,
 * and there are no defaults beyond Java's, so null and empty values pass through unchanged. The
 * two nested static types describe the elements of the file list and the user list, and they are
 * read and written the same way.
 */
package com.syrevel.retailplus.incomplete.model;

import java.util.List;

public class MessageRemarkBean {

    private String ProblemDes;
    private String Remark;
    private String IssueID;
    /**
     * Typed as Object, like MntDispatching and Acceptance below, so any value type can be stored
     * here; callers must check the runtime type before casting.
     */
    private Object PropDelivery;
    private Object MntDispatching;
    private Object Acceptance;
    /**
     * Both lists start null and are never created here, so code that iterates them must check for
     * null first.
     */
    private List<FilesBean> Files;
    private List<UserListBean> UserList;

    public String getProblemDes() {
        return ProblemDes;
    }

    public void setProblemDes(String ProblemDes) {
        this.ProblemDes = ProblemDes;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getIssueID() {
        return IssueID;
    }

    public void setIssueID(String IssueID) {
        this.IssueID = IssueID;
    }

    public Object getPropDelivery() {
        return PropDelivery;
    }

    public void setPropDelivery(Object PropDelivery) {
        this.PropDelivery = PropDelivery;
    }

    public Object getMntDispatching() {
        return MntDispatching;
    }

    public void setMntDispatching(Object MntDispatching) {
        this.MntDispatching = MntDispatching;
    }

    public Object getAcceptance() {
        return Acceptance;
    }

    public void setAcceptance(Object Acceptance) {
        this.Acceptance = Acceptance;
    }

    public List<FilesBean> getFiles() {
        return Files;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * getFiles.
     */
    public void setFiles(List<FilesBean> Files) {
        this.Files = Files;
    }

    public List<UserListBean> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserListBean> UserList) {
        this.UserList = UserList;
    }

    /**
     * Describes one element of the Files list. It is a separate type from StatusChange.FilesBean,
     * which shares the name but holds only a thumbnail id, so elements of one cannot go into a
     * list of the other.
     */
    public static class FilesBean {

        private String ThumbFileId;
        /**
         * CoordinateList and CoordinateInfo are held as Object, so this class does not fix their
         * structure.
         */
        private Object CoordinateList;
        private String FileType;
        private String FileName;
        private Object CoordinateInfo;

        public String getThumbFileId() {
            return ThumbFileId;
        }

        public void setThumbFileId(String ThumbFileId) {
            this.ThumbFileId = ThumbFileId;
        }

        public Object getCoordinateList() {
            return CoordinateList;
        }

        public void setCoordinateList(Object CoordinateList) {
            this.CoordinateList = CoordinateList;
        }

        public String getFileType() {
            return FileType;
        }

        public void setFileType(String FileType) {
            this.FileType = FileType;
        }

        public String getFileName() {
            return FileName;
        }

        public void setFileName(String FileName) {
            this.FileName = FileName;
        }

        public Object getCoordinateInfo() {
            return CoordinateInfo;
        }

        public void setCoordinateInfo(Object CoordinateInfo) {
            this.CoordinateInfo = CoordinateInfo;
        }
    }

    /**
     * Describes one element of UserList. The primitives Rank, IsAgree and IsDefault read as 0 and
     * false until set, so an unset value cannot be told apart from a real zero or false.
     */
    public static class UserListBean {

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
        /**
         * Here ThumbFileId is an Object, while FilesBean above stores it as a String, so moving a
         * value between the two needs a type check or conversion.
         */
        private Object ThumbFileId;
        private Object OwnerId;
        private Object UserLang;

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

        /**
         * Boolean getters are named "is" plus the full field name, which gives isIsAgree and
         * isIsDefault.
         */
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

        public Object getThumbFileId() {
            return ThumbFileId;
        }

        public void setThumbFileId(Object ThumbFileId) {
            this.ThumbFileId = ThumbFileId;
        }

        public Object getOwnerId() {
            return OwnerId;
        }

        public void setOwnerId(Object OwnerId) {
            this.OwnerId = OwnerId;
        }

        public Object getUserLang() {
            return UserLang;
        }

        public void setUserLang(Object UserLang) {
            this.UserLang = UserLang;
        }
    }
}
