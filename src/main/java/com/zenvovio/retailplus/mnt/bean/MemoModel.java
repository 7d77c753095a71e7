/*
 * Holds one record as mutable fields: top-level strings, plus nested objects and lists for users,
 * an acceptance result, files with lists of four-double entries, dispatching details and per-issue
 * prices. Every getter returns the field as stored and every setter stores its argument as passed.
 * Nothing is validated, converted or copied, so lists are shared with whoever set them. Unset
 * reference fields read as null, unset int and double fields as zero and unset booleans as false,
 * so callers reading a partly filled instance must handle those defaults themselves.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.util.List;

public class MemoModel {

    /**
     * Kept as a String with no format check; nothing in this class ties it to IssueID, OrderCode
     * or any nested id.
     */
    private String MOID;

    /**
     * Price, Planprice and Settlement are Strings, so this class does no parsing, rounding or
     * arithmetic on them; a caller that sums or compares them must parse each one and decide what
     * null or blank means.
     */
    private String Price;
    private String Planprice;
    /**
     * CurrencyId and CurrencyExplain are set separately and never kept in step, so changing one
     * leaves the other as it was.
     */
    private String CurrencyId;
    private String CurrencyExplain;
    /**
     * One declaration creates ten private String fields, each null until its setter runs. The Old
     * and New pairs are independent fields: no code here compares them or copies one into the
     * other.
     */
    private String OldProblem, NewProblem, OldMntCategory, NewMntCategory, MRDCode, Problems, VendorName, OrderCode, Remark, IssueID;

    /**
     * setUserList keeps the very list it receives, so adding to the list returned by getUserList
     * changes this model too; a null list and an empty list stay distinct.
     */
    private List<UserListBean> UserList;
    /**
     * Null until setAcceptance runs, so reading a score through getAcceptance needs a null check
     * first.
     */
    private AcceptanceBean Acceptance;
    /**
     * Entries are MemoModel.FilesBean, a separate type from OrderClose.MessageBean.FilesBean even
     * though both share the simple name FilesBean.
     */
    private List<FilesBean> Files;
    /**
     * A single object rather than a list, null until set.
     */
    private MntDispatchingBean MntDispatching;
    private String Settlement;
    /**
     * Each entry pairs one MRDID string with its own Price; this class never sums those entries or
     * checks them against the top-level Price.
     */
    private List<IssueListBean> IssueList;

    public String getMOID() {
        return MOID;
    }

    public void setMOID(String MOID) {
        this.MOID = MOID;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getPlanprice() {
        return Planprice;
    }

    public void setPlanprice(String Planprice) {
        this.Planprice = Planprice;
    }

    public String getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(String CurrencyId) {
        this.CurrencyId = CurrencyId;
    }

    public String getCurrencyExplain() {
        return CurrencyExplain;
    }

    public void setCurrencyExplain(String CurrencyExplain) {
        this.CurrencyExplain = CurrencyExplain;
    }

    public String getOldProblem() {
        return OldProblem;
    }

    public void setOldProblem(String oldProblem) {
        OldProblem = oldProblem;
    }

    public String getNewProblem() {
        return NewProblem;
    }

    public void setNewProblem(String newProblem) {
        NewProblem = newProblem;
    }

    public String getOldMntCategory() {
        return OldMntCategory;
    }

    public void setOldMntCategory(String oldMntCategory) {
        OldMntCategory = oldMntCategory;
    }

    public String getNewMntCategory() {
        return NewMntCategory;
    }

    public void setNewMntCategory(String newMntCategory) {
        NewMntCategory = newMntCategory;
    }

    public String getMRDCode() {
        return MRDCode;
    }

    public void setMRDCode(String MRDCode) {
        this.MRDCode = MRDCode;
    }

    public String getProblems() {
        return Problems;
    }

    public void setProblems(String problems) {
        Problems = problems;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String vendorName) {
        VendorName = vendorName;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getIssueID() {
        return IssueID;
    }

    public void setIssueID(String issueID) {
        IssueID = issueID;
    }

    public List<UserListBean> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserListBean> userList) {
        UserList = userList;
    }

    public AcceptanceBean getAcceptance() {
        return Acceptance;
    }

    public void setAcceptance(AcceptanceBean acceptance) {
        Acceptance = acceptance;
    }

    public List<FilesBean> getFiles() {
        return Files;
    }

    public void setFiles(List<FilesBean> files) {
        Files = files;
    }

    public MntDispatchingBean getMntDispatching() {
        return MntDispatching;
    }

    public void setMntDispatching(MntDispatchingBean mntDispatching) {
        MntDispatching = mntDispatching;
    }

    public String getSettlement() {
        return Settlement;
    }

    public void setSettlement(String settlement) {
        Settlement = settlement;
    }

    public List<IssueListBean> getIssueList() {
        return IssueList;
    }

    public void setIssueList(List<IssueListBean> issueList) {
        IssueList = issueList;
    }

    /**
     * Element type of UserList. Rank, IsAgree and IsDefault are primitives, so an instance whose
     * values were never set reports 0 and false, which looks the same as values set on purpose.
     * StoreName, ThumbFileId, OwnerId and UserLang are typed Object, so a reader must check the
     * runtime type before casting.
     */
    public static class UserListBean {

        private String MUID;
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
         * Typed Object here but String in FilesBean, so code matching this ThumbFileId against a
         * FilesBean one must convert before comparing; equals between a String and an object of
         * another type returns false.
         */
        private Object ThumbFileId;
        private Object OwnerId;
        private Object UserLang;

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
         * The is prefix is added to a field already starting with Is, giving isIsAgree; tools
         * applying JavaBeans naming read this as a boolean property named isAgree.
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

    /**
     * Three int scores that read 0 until set, so a missing score cannot be told from a real zero;
     * the class neither combines them nor checks a range. MntDate is a plain String with no date
     * parsing.
     */
    public static class AcceptanceBean {

        private int Score;
        private int Score1;
        private int Score2;
        private String MntDate;

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public int getScore1() {
            return Score1;
        }

        public void setScore1(int Score1) {
            this.Score1 = Score1;
        }

        public int getScore2() {
            return Score2;
        }

        public void setScore2(int Score2) {
            this.Score2 = Score2;
        }

        public String getMntDate() {
            return MntDate;
        }

        public void setMntDate(String MntDate) {
            this.MntDate = MntDate;
        }
    }

    /**
     * Element type of Files; CoordinateList stays null until set, so a file with no entries may
     * show up as either null or an empty list.
     */
    public static class FilesBean {

        private String ThumbFileId;
        private String FileType;
        private String FileName;
        private List<CoordinateListBean> CoordinateList;

        public String getThumbFileId() {
            return ThumbFileId;
        }

        public void setThumbFileId(String ThumbFileId) {
            this.ThumbFileId = ThumbFileId;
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

        public List<CoordinateListBean> getCoordinateList() {
            return CoordinateList;
        }

        public void setCoordinateList(List<CoordinateListBean> CoordinateList) {
            this.CoordinateList = CoordinateList;
        }

        /**
         * Four independent double fields, each 0.0 until set; the class keeps no relation between
         * them, so any range or ordering rule belongs to the code that fills or reads them.
         */
        public static class CoordinateListBean {

            private double X;
            private double Y;
            private double W;
            private double H;

            public double getX() {
                return X;
            }

            public void setX(double X) {
                this.X = X;
            }

            public double getY() {
                return Y;
            }

            public void setY(double Y) {
                this.Y = Y;
            }

            public double getW() {
                return W;
            }

            public void setW(double W) {
                this.W = W;
            }

            public double getH() {
                return H;
            }

            public void setH(double H) {
                this.H = H;
            }
        }
    }

    /**
     * IsStoreTasking is a primitive boolean and reads false when never set; ExpectDate is a String
     * with no date handling.
     */
    public static class MntDispatchingBean {

        private String Worker;
        private String Phone;
        private String MntUserId;
        private boolean IsStoreTasking;
        private String ExpectDate;
        private String MDID;

        public String getExpectDate() {
            return ExpectDate;
        }

        public void setExpectDate(String expectDate) {
            ExpectDate = expectDate;
        }

        /**
         * Declared below the ExpectDate accessors, which has no effect on behaviour. It holds
         * wrapper objects each carrying one KeyID, whereas IssueListBean.MRDID is a single String,
         * so the two are not interchangeable.
         */
        private List<MRDIDBean> MRDID;

        public String getWorker() {
            return Worker;
        }

        public void setWorker(String Worker) {
            this.Worker = Worker;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getMntUserId() {
            return MntUserId;
        }

        public void setMntUserId(String MntUserId) {
            this.MntUserId = MntUserId;
        }


        public String getMDID() {
            return MDID;
        }

        public void setMDID(String MDID) {
            this.MDID = MDID;
        }

        public boolean isIsStoreTasking() {
            return IsStoreTasking;
        }

        public void setIsStoreTasking(boolean IsStoreTasking) {
            this.IsStoreTasking = IsStoreTasking;
        }



        public List<MRDIDBean> getMRDID() {
            return MRDID;
        }

        public void setMRDID(List<MRDIDBean> MRDID) {
            this.MRDID = MRDID;
        }

        /**
         * Wraps one KeyID string, null until set.
         */
        public static class MRDIDBean {

            private String KeyID;

            public String getKeyID() {
                return KeyID;
            }

            public void setKeyID(String KeyID) {
                this.KeyID = KeyID;
            }
        }
    }

    public static class IssueListBean {

        private String MRDID;
        /**
         * Separate from the outer MemoModel Price; setting one never updates the other.
         */
        private String Price;

        public String getMRDID() {
            return MRDID;
        }

        public void setMRDID(String MRDID) {
            this.MRDID = MRDID;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }
    }
}
