/*
 * Holds a nested request: a store id, an overall text and an integer score at the top, then three
 * arrays of email recipients, user recipients and issues. Each issue holds its own array of image
 * regions. The nested types are inner, non-static classes, so entries must be created through an
 * existing outer object, and Java serialization of an entry writes its enclosing objects too.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

/**
 * 生成巡检报告的请求体对象
 */

public class VisitingReportRequestObject implements Serializable {

    private String StoreId;
    private String Overall;
    private int Score;
    /**
     * Each array field shares its name with its element type: in type positions the name means the
     * inner class, and in expressions it means the field. All three start null.
     */
    private EmailList[] EmailList;
    private UserList[] UserList;
    private InspIssues[] InspIssues;

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getOverall() {
        return Overall;
    }

    public void setOverall(String Overall) {
        this.Overall = Overall;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public EmailList[] getEmailList() {
        return EmailList;
    }

    public void setEmailList(EmailList[] EmailList) {
        this.EmailList = EmailList;
    }

    public UserList[] getUserList() {
        return UserList;
    }

    public void setUserList(UserList[] UserList) {
        this.UserList = UserList;
    }

    public InspIssues[] getInspIssues() {
        return InspIssues;
    }

    public void setInspIssues(InspIssues[] InspIssues) {
        this.InspIssues = InspIssues;
    }

    /**
     * Each EmailList entry pairs an address with a DataId; both start null, and an entry is
     * created as request.new EmailList().
     */
    public class EmailList implements Serializable {

        private String Email;
        private String DataId;

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public String getDataId() {
            return DataId;
        }

        public void setDataId(String DataId) {
            this.DataId = DataId;
        }
    }

    public class UserList implements Serializable {

        private String UserId;
        /**
         * DataId starts as an empty string here, unlike the DataId in EmailList, so a user entry
         * without one reads "" rather than null.
         */
        private String DataId = "";

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getDataId() {
            return DataId;
        }

        public void setDataId(String DataId) {
            this.DataId = DataId;
        }
    }

    public class InspIssues implements Serializable {

        private String Category;
        private String Title;
        private String Desc;
        /**
         * X and Y are plain ints defaulting to 0, and no range is checked.
         */
        private int X;
        private int Y;
        private IssueImgs[] IssueImgs;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }

        public int getX() {
            return X;
        }

        public void setX(int X) {
            this.X = X;
        }

        public int getY() {
            return Y;
        }

        public void setY(int Y) {
            this.Y = Y;
        }

        public IssueImgs[] getIssueImgs() {
            return IssueImgs;
        }

        public void setIssueImgs(IssueImgs[] IssueImgs) {
            this.IssueImgs = IssueImgs;
        }

        public String getCategory() {
            return Category;
        }

        public void setCategory(String Category) {
            this.Category = Category;
        }

        /**
         * IssueImgs sits two levels deep, so making one needs an InspIssues, which in turn needs a
         * request object: request.new InspIssues() and then issue.new IssueImgs().
         */
        public class IssueImgs implements Serializable {

            /**
             * RegX, RegY, RegWidth and RegHeight describe a region as four ints defaulting to 0;
             * nothing checks that width and height are positive.
             */
            private int RegX;
            private int RegY;
            private int RegWidth;
            private int RegHeight;
            /**
             * ImgData and ImgId are stored as given, with no check that either is set.
             */
            private String ImgData;
            private String ImgId;

            public String getImgData() {
                return ImgData;
            }

            public void setImgData(String ImgData) {
                this.ImgData = ImgData;
            }

            public int getRegHeight() {
                return RegHeight;
            }

            public void setRegHeight(int RegHeight) {
                this.RegHeight = RegHeight;
            }

            public int getRegWidth() {
                return RegWidth;
            }

            public void setRegWidth(int RegWidth) {
                this.RegWidth = RegWidth;
            }

            public int getRegX() {
                return RegX;
            }

            public void setRegX(int RegX) {
                this.RegX = RegX;
            }

            public int getRegY() {
                return RegY;
            }

            public void setRegY(int RegY) {
                this.RegY = RegY;
            }

            public String getImgId() {
                return ImgId;
            }

            public void setImgId(String ImgId) {
                this.ImgId = ImgId;
            }
        }
    }
}
