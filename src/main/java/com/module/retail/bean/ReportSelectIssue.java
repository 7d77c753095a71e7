/*
 * Groups the issues picked from one visit record with that record's store, brand and template
 * names and an all-selected flag. Each issue is a nested BVIssueListBean that carries its own
 * per-item selected flag, plus ids, counts and coordinates. The outer flag and the per-item flags
 * are plain fields. No method here sets isAllCheck when item flags change, or sets item flags from
 * isAllCheck. All accessors read or write one field directly.
 */
package com.module.retail.bean;

import java.util.List;

public class ReportSelectIssue {

    /**
     * Identifies the visit record the issues came from. Each nested entry also carries its own
     * BoutiqueVisitId, and nothing here checks that they match.
     */
    private String BoutiqueVisitId;
    private String StoreName;
    private String TemplateName;
    /**
     * Typed as the nested BVIssueListBean below, not the class of the same simple name in the
     * report package.
     */
    private List<BVIssueListBean> BVIssueList;
    private String BrandName;

    /**
     * Defaults to false. The accessors are isAllCheck and setAllCheck, so the setter drops the is
     * prefix.
     */
    private boolean isAllCheck;

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public boolean isAllCheck() {
        return isAllCheck;
    }

    public void setAllCheck(boolean allCheck) {
        isAllCheck = allCheck;
    }

    public String getBoutiqueVisitId() {
        return BoutiqueVisitId;
    }

    public void setBoutiqueVisitId(String BoutiqueVisitId) {
        this.BoutiqueVisitId = BoutiqueVisitId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String TemplateName) {
        this.TemplateName = TemplateName;
    }

    public List<BVIssueListBean> getBVIssueList() {
        return BVIssueList;
    }

    public void setBVIssueList(List<BVIssueListBean> BVIssueList) {
        this.BVIssueList = BVIssueList;
    }

    /**
     * One issue entry. Because it is static, it is created without an outer ReportSelectIssue and
     * holds no reference to one.
     */
    public static class BVIssueListBean {

        private String IssueId;
        private String Title;
        private String IssueRemark;
        private String ProjectId;
        private String UserName;
        /**
         * Held as Object, so its shape is not fixed here and readers must cast or inspect it
         * before use. The same applies to AddUserName, BVIssueImgList and BlueprintId.
         */
        private Object QuestCateId;
        /**
         * AddDate is kept as a string, with no parsing or format check here.
         */
        private String AddDate;
        private String AddUserId;
        private Object AddUserName;
        private Object BVIssueImgList;
        /**
         * Read through isIsCompleted, which keeps the field name after the is prefix.
         */
        private boolean IsCompleted;
        /**
         * QuestionnaireId and QuestionnaireTag are separate strings, and neither is derived from
         * the other.
         */
        private String QuestionnaireId;
        private String BoutiqueVisitId;
        private String CateName;
        private String BoutiqueVisitCateId;
        private String BoutiqueVisitDetailId;
        private String TemplateName;
        /**
         * Rank is an int that defaults to 0. Nothing here orders entries by it.
         */
        private int Rank;
        private String OwnerId;
        /**
         * The three task counters are independent ints. No check keeps CompleteTaskCount or
         * TimeoutTaskCount at or below TaskCount.
         */
        private int TaskCount;
        private int CompleteTaskCount;
        private int TimeoutTaskCount;
        /**
         * X and Y default to 0.0, so an unset position reads the same as a position at zero.
         */
        private double X;
        private double Y;
        private Object BlueprintId;
        private String QuestionnaireTag;
        /**
         * Per-item selected flag, false until setSelectOne is called. isAllCheck on the outer
         * object is not updated from it.
         */
        private boolean isSelectOne;
        /**
         * StoreId sits here, while StoreName is declared further down beside its accessors. Java
         * allows a field anywhere in the class body.
         */
        private String StoreId;

        public boolean isSelectOne() {
            return isSelectOne;
        }

        public void setSelectOne(boolean selectOne) {
            isSelectOne = selectOne;
        }

        public String getProjectId() {
            return ProjectId;
        }

        public void setProjectId(String projectId) {
            ProjectId = projectId;
        }

        public String getIssueId() {
            return IssueId;
        }

        public void setIssueId(String IssueId) {
            this.IssueId = IssueId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getIssueRemark() {
            return IssueRemark;
        }

        public void setIssueRemark(String IssueRemark) {
            this.IssueRemark = IssueRemark;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        /**
         * Returns the raw Object as stored. A null means it was never set or was set to null.
         */
        public Object getQuestCateId() {
            return QuestCateId;
        }

        public void setQuestCateId(Object QuestCateId) {
            this.QuestCateId = QuestCateId;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String AddDate) {
            this.AddDate = AddDate;
        }

        public String getAddUserId() {
            return AddUserId;
        }

        public void setAddUserId(String AddUserId) {
            this.AddUserId = AddUserId;
        }

        public Object getAddUserName() {
            return AddUserName;
        }

        public void setAddUserName(Object AddUserName) {
            this.AddUserName = AddUserName;
        }

        public Object getBVIssueImgList() {
            return BVIssueImgList;
        }

        public void setBVIssueImgList(Object BVIssueImgList) {
            this.BVIssueImgList = BVIssueImgList;
        }

        public boolean isIsCompleted() {
            return IsCompleted;
        }

        public void setIsCompleted(boolean IsCompleted) {
            this.IsCompleted = IsCompleted;
        }

        public String getQuestionnaireId() {
            return QuestionnaireId;
        }

        public void setQuestionnaireId(String QuestionnaireId) {
            this.QuestionnaireId = QuestionnaireId;
        }

        public String getBoutiqueVisitId() {
            return BoutiqueVisitId;
        }

        public void setBoutiqueVisitId(String BoutiqueVisitId) {
            this.BoutiqueVisitId = BoutiqueVisitId;
        }

        public String getCateName() {
            return CateName;
        }

        public void setCateName(String CateName) {
            this.CateName = CateName;
        }

        public String getBoutiqueVisitCateId() {
            return BoutiqueVisitCateId;
        }

        public void setBoutiqueVisitCateId(String BoutiqueVisitCateId) {
            this.BoutiqueVisitCateId = BoutiqueVisitCateId;
        }

        public String getBoutiqueVisitDetailId() {
            return BoutiqueVisitDetailId;
        }

        public void setBoutiqueVisitDetailId(String BoutiqueVisitDetailId) {
            this.BoutiqueVisitDetailId = BoutiqueVisitDetailId;
        }

        public String getTemplateName() {
            return TemplateName;
        }

        public void setTemplateName(String TemplateName) {
            this.TemplateName = TemplateName;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String storeName) {
            StoreName = storeName;
        }

        /**
         * Separate from the outer StoreName: a static nested class has no outer instance, so the
         * two values are set and read independently.
         */
        private String StoreName;

        public String getStoreId() {
            return StoreId;
        }

        public void setStoreId(String storeId) {
            StoreId = storeId;
        }

        public int getRank() {
            return Rank;
        }

        public void setRank(int Rank) {
            this.Rank = Rank;
        }

        public String getOwnerId() {
            return OwnerId;
        }

        public void setOwnerId(String OwnerId) {
            this.OwnerId = OwnerId;
        }

        public int getTaskCount() {
            return TaskCount;
        }

        public void setTaskCount(int TaskCount) {
            this.TaskCount = TaskCount;
        }

        public int getCompleteTaskCount() {
            return CompleteTaskCount;
        }

        public void setCompleteTaskCount(int CompleteTaskCount) {
            this.CompleteTaskCount = CompleteTaskCount;
        }

        public int getTimeoutTaskCount() {
            return TimeoutTaskCount;
        }

        public void setTimeoutTaskCount(int TimeoutTaskCount) {
            this.TimeoutTaskCount = TimeoutTaskCount;
        }

        /**
         * Returns the stored X unchanged, with no unit or range applied.
         */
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

        public Object getBlueprintId() {
            return BlueprintId;
        }

        public void setBlueprintId(Object BlueprintId) {
            this.BlueprintId = BlueprintId;
        }

        public String getQuestionnaireTag() {
            return QuestionnaireTag;
        }

        public void setQuestionnaireTag(String QuestionnaireTag) {
            this.QuestionnaireTag = QuestionnaireTag;
        }
    }
}
