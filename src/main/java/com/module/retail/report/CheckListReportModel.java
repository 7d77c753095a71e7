/*
 * Serializable data holder for a check-list visit report. It carries visit, template, store, user
 * and verifier fields, a score, and a list of question categories. Each category holds its own
 * list of detail entries. The three levels (report, BVQCateListBean, BVDetailListBean) are all
 * Serializable, so the whole tree can be written as one object as long as the list contents
 * serialize too. Accessors only: nothing is validated, computed or defaulted.
 */
package com.module.retail.report;

import java.io.Serializable;
import java.util.List;

public class CheckListReportModel implements Serializable {

    /**
     * Every field starts null and changes only through its setter.
     */
    private String BoutiqueVisitId;
    private String TemplateId;
    private String StoreId;
    private String UserId;
    private String OwnerId;
    private String ProjectId;
    private String AddDate;
    private String UserName;
    private String VerifyUserId;
    private String VerifyUserName;
    private String StoreName;
    private String StorePhone;
    private String StoreAddress;
    /**
     * Kept as text here, unlike the int Score held by each category, so a caller must parse it
     * before doing arithmetic.
     */
    private String Score;
    /**
     * Stays null until set; nothing here creates an empty list, so callers must check for null
     * before iterating.
     */
    private List<BVQCateListBean> BVQCateList;

    public String getBoutiqueVisitId() {
        return BoutiqueVisitId;
    }

    public void setBoutiqueVisitId(String BoutiqueVisitId) {
        this.BoutiqueVisitId = BoutiqueVisitId;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String TemplateId) {
        this.TemplateId = TemplateId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String OwnerId) {
        this.OwnerId = OwnerId;
    }

    /**
     * Returns Object although the field is a String, so callers need a cast or toString to use it
     * as text.
     */
    public Object getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    /**
     * Also returns Object for a String field; a cast to String will succeed whenever the value is
     * non-null.
     */
    public Object getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getVerifyUserId() {
        return VerifyUserId;
    }

    public void setVerifyUserId(String VerifyUserId) {
        this.VerifyUserId = VerifyUserId;
    }

    public String getVerifyUserName() {
        return VerifyUserName;
    }

    public void setVerifyUserName(String VerifyUserName) {
        this.VerifyUserName = VerifyUserName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public String getStorePhone() {
        return StorePhone;
    }

    public void setStorePhone(String StorePhone) {
        this.StorePhone = StorePhone;
    }

    public String getStoreAddress() {
        return StoreAddress;
    }

    public void setStoreAddress(String StoreAddress) {
        this.StoreAddress = StoreAddress;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String Score) {
        this.Score = Score;
    }

    public List<BVQCateListBean> getBVQCateList() {
        return BVQCateList;
    }

    public void setBVQCateList(List<BVQCateListBean> BVQCateList) {
        this.BVQCateList = BVQCateList;
    }

    /**
     * One question category of the report: CateScore and Score are ints while Percent is stored
     * text, and no ratio between them is computed here.
     */
    public static class BVQCateListBean implements Serializable {

        private String QuestCateId;
        private String CateName;
        private int CateScore;
        private int Score;
        private String Percent;
        /**
         * Only stored; this class never sorts categories by it, so any ordering must be applied by
         * the caller.
         */
        private int CateSortNo;
        /**
         * Null until set, like the report-level list.
         */
        private List<BVDetailListBean> BVDetailList;

        public String getQuestCateId() {
            return QuestCateId;
        }

        public void setQuestCateId(String QuestCateId) {
            this.QuestCateId = QuestCateId;
        }

        public String getCateName() {
            return CateName;
        }

        public void setCateName(String CateName) {
            this.CateName = CateName;
        }

        public int getCateScore() {
            return CateScore;
        }

        public void setCateScore(int CateScore) {
            this.CateScore = CateScore;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public String getPercent() {
            return Percent;
        }

        public void setPercent(String Percent) {
            this.Percent = Percent;
        }

        public int getCateSortNo() {
            return CateSortNo;
        }

        public void setCateSortNo(int CateSortNo) {
            this.CateSortNo = CateSortNo;
        }

        public List<BVDetailListBean> getBVDetailList() {
            return BVDetailList;
        }

        public void setBVDetailList(List<BVDetailListBean> BVDetailList) {
            this.BVDetailList = BVDetailList;
        }

        /**
         * One detail entry inside a category, carrying the ids of its visit, questionnaire and
         * category along with an int weight.
         */
        public static class BVDetailListBean implements Serializable {

            private String BoutiqueVisitDetailId;
            private String BoutiqueVisitId;
            private String QuestionnaireId;
            private String QuestCateId;
            private String OwnerId;
            private int Weight;
            /**
             * Wildcard element type: readers get List<?> and must cast elements themselves, and
             * serializing this bean needs those elements to be Serializable.
             */
            private List<?> BVIssueList;

            public String getBoutiqueVisitDetailId() {
                return BoutiqueVisitDetailId;
            }

            public void setBoutiqueVisitDetailId(String BoutiqueVisitDetailId) {
                this.BoutiqueVisitDetailId = BoutiqueVisitDetailId;
            }

            public String getBoutiqueVisitId() {
                return BoutiqueVisitId;
            }

            public void setBoutiqueVisitId(String BoutiqueVisitId) {
                this.BoutiqueVisitId = BoutiqueVisitId;
            }

            public String getQuestionnaireId() {
                return QuestionnaireId;
            }

            public void setQuestionnaireId(String QuestionnaireId) {
                this.QuestionnaireId = QuestionnaireId;
            }

            public String getQuestCateId() {
                return QuestCateId;
            }

            public void setQuestCateId(String QuestCateId) {
                this.QuestCateId = QuestCateId;
            }

            public String getOwnerId() {
                return OwnerId;
            }

            public void setOwnerId(String OwnerId) {
                this.OwnerId = OwnerId;
            }

            public int getWeight() {
                return Weight;
            }

            public void setWeight(int Weight) {
                this.Weight = Weight;
            }

            public List<?> getBVIssueList() {
                return BVIssueList;
            }

            public void setBVIssueList(List<?> BVIssueList) {
                this.BVIssueList = BVIssueList;
            }
        }
    }
}
