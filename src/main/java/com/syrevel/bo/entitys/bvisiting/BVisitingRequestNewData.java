/*
 * Holds, as plain serializable getter and setter pairs, the data of one request: header fields for
 * a visit report, a per-category point list, and a nested tree of item records. Each item record
 * (IssuesData) holds its Issues entries with integer X and Y values and IssueImgs arrays, its
 * Comments entries with image URL strings, and UserFormsBean entries built from TableUserDetail
 * form items. The IssuesData type is reachable by two routes: the top-level IssueItems array and
 * the array inside the BVisitData field. No method computes or checks anything. Every getter
 * returns its field as stored and every setter overwrites it, so callers must keep related fields
 * consistent.
 */
package com.syrevel.bo.entitys.bvisiting;

import com.syrevel.bo.entitys.VisitingReportRequestObject;
import com.syrevel.retailplus.form.TableUserDetail;

import java.io.Serializable;
import java.util.List;

/**
 * Fields keep capitalised names. A setter whose parameter repeats the field name, such as
 * setProjectId, needs the this. prefix. Without it the parameter would be assigned to itself and
 * the field would stay unchanged.
 */
public class BVisitingRequestNewData implements Serializable {
    private String CheckTemplateId;
    private String ReportTitle;
    /**
     * BVStartTime and StartTime, and BVDuration and DurationSecond, are separate fields, and
     * nothing here keeps each pair in step. Times stay unparsed strings, so their format is
     * whatever the setter was given.
     */
    private String BVStartTime;
    private long BVDuration;
    /**
     * This field shares its name with the inner type BVisitData. In an expression the simple name
     * means this field, while in a type position such as BVisitData.IssuesData it still means the
     * class.
     */
    private BVisitData BVisitData;
    private String StoreId;
    /**
     * Arrays here, such as PointList, are stored and handed back by reference and never copied. A
     * change made to the array a getter returns is therefore seen by this object too.
     */
    private CategoryPoint[] PointList;
    /**
     * Point and each CategoryPoint value are independent doubles; nothing in this class derives
     * one from the other.
     */
    private double Point;
    /**
     * Primitive fields such as VersionNo, Status and VerifyStatus read as 0 until set, so a stored
     * 0 cannot be told apart from a value that was never set.
     */
    private int VersionNo;
    private String Overall;
    private String TemplateId;
    private String TemplateName;
    private String TemplateDesc;
    private String CategoryTag;
    private String StartTime;
    private String EndTime;
    private long DurationSecond;
    private String BoutiqueVisitId;
    private int Status;
    private String SourceReportId;
    private String LockTime;
    private String ProjectId;
    private String ProjectStoreId;
    private String Title;
    private String OnlyId;
    /**
     * IsFinished and IsOnSpot have accessors without the Is prefix (isFinished/setFinished,
     * isOnSpot/setOnSpot). Under JavaBeans naming their properties are therefore finished and
     * onSpot, unlike the field names.
     */
    private boolean IsFinished;
    /**
     * This array has the same element type as BVisitData's own IssuesData array. The two arrays
     * are held separately, and neither is filled from the other here.
     */
    private BVisitData.IssuesData[] IssueItems;

    private int VerifyStatus;
    private String VerifyUserId;
    private String VersionId;
    private boolean IsOnSpot;
    /**
     * EmailList and UserList are raw string arrays. Nothing checks them for duplicates, null
     * entries or emptiness.
     */
    private String[] EmailList;
    private String[] UserList;

    public String getOnlyId() {
        return OnlyId;
    }

    public void setOnlyId(String onlyId) {
        this.OnlyId = onlyId;
    }

    public boolean isOnSpot() {
        return IsOnSpot;
    }

    public void setOnSpot(boolean onSpot) {
        IsOnSpot = onSpot;
    }

    public String getVersionId() {
        return VersionId;
    }

    public void setVersionId(String versionId) {
        VersionId = versionId;
    }

    public String getBoutiqueVisitId() {
        return BoutiqueVisitId;
    }

    public void setBoutiqueVisitId(String boutiqueVisitId) {
        this.BoutiqueVisitId = boutiqueVisitId;
    }

    public int getVerifyStatus() {
        return VerifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.VerifyStatus = verifyStatus;
    }

    public BVisitData.IssuesData[] getIssueItems() {
        return IssueItems;
    }

    public void setIssueItems(BVisitData.IssuesData[] issueItems) {
        this.IssueItems = issueItems;
    }

    public boolean isFinished() {
        return IsFinished;
    }

    public void setFinished(boolean finished) {
        IsFinished = finished;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        this.StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public long getDurationSecond() {
        return DurationSecond;
    }

    public void setDurationSecond(long durationSecond) {
        this.DurationSecond = durationSecond;
    }

    public String getCheckTemplateId() {
        return CheckTemplateId;
    }

    public void setCheckTemplateId(String checkTemplateId) {
        CheckTemplateId = checkTemplateId;
    }

    public String getReportTitle() {
        return ReportTitle;
    }

    public void setReportTitle(String reportTitle) {
        ReportTitle = reportTitle;
    }

    public String getBVStartTime() {
        return BVStartTime;
    }

    public void setBVStartTime(String BVStartTime) {
        this.BVStartTime = BVStartTime;
    }

    public long getBVDuration() {
        return BVDuration;
    }

    public void setBVDuration(long BVDuration) {
        this.BVDuration = BVDuration;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public String getProjectStoreId() {
        return ProjectStoreId;
    }

    public void setProjectStoreId(String ProjectStoreId) {
        this.ProjectStoreId = ProjectStoreId;
    }

    public String getLockTime() {
        return LockTime;
    }

    public void setLockTime(String LockTime) {
        this.LockTime = LockTime;
    }

    public String getSourceReportId() {
        return SourceReportId;
    }

    public void setSourceReportId(String SourceReportId) {
        this.SourceReportId = SourceReportId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public CategoryPoint[] getPointList() {
        return PointList;
    }

    public void setPointList(CategoryPoint[] PointList) {
        this.PointList = PointList;
    }

    public double getPoint() {
        return Point;
    }

    public void setPoint(double Point) {
        this.Point = Point;
    }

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

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String TemplateId) {
        this.TemplateId = TemplateId;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String TemplateName) {
        this.TemplateName = TemplateName;
    }

    public String getTemplateDesc() {
        return TemplateDesc;
    }

    public void setTemplateDesc(String TemplateDesc) {
        this.TemplateDesc = TemplateDesc;
    }

    public String getCategoryTag() {
        return CategoryTag;
    }

    public void setCategoryTag(String CategoryTag) {
        this.CategoryTag = CategoryTag;
    }

    public String[] getEmailList() {
        return EmailList;
    }

    public void setEmailList(String[] emailList) {
        EmailList = emailList;
    }

    public String[] getUserList() {
        return UserList;
    }

    public void setUserList(String[] userList) {
        UserList = userList;
    }

    public BVisitData getBVisitData() {
        return BVisitData;
    }

    /**
     * The parameter name hides both the field and the type BVisitData inside this method, so only
     * this.BVisitData reaches the field.
     */
    public void setBVisitData(BVisitData BVisitData) {
        this.BVisitData = BVisitData;
    }

    public int getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(int versionNo) {
        VersionNo = versionNo;
    }

    public String getVerifyUserId() {
        return VerifyUserId;
    }

    public void setVerifyUserId(String verifyUserId) {
        VerifyUserId = verifyUserId;
    }
    /**
     * This is a non-static inner class, so every instance keeps a reference to an enclosing
     * BVisitingRequestNewData. Outside code must create one with outer.new BVisitData(), and
     * default Java serialization writes that enclosing object as well.
     */
    public class BVisitData implements Serializable {

        /**
         * The field name equals the nested type name IssuesData. In this declaration the array
         * type still resolves to the class, but in expressions the bare name means the field.
         */
        private IssuesData[] IssuesData;

        public IssuesData[] getIssuesData() {
            return IssuesData;
        }

        public void setIssuesData(IssuesData[] issuesData) {
            IssuesData = issuesData;
        }

        /**
         * IssuesData is inner to BVisitData, so creating one needs a BVisitData instance, which in
         * turn needs a BVisitingRequestNewData. Its own nested classes add one more enclosing
         * level each.
         */
        public class IssuesData implements Serializable {

            private String CheckTemplateItemId;
            /**
             * CheckTemplateCategoryId and CategoryId, like CheckTemplateItemId and ItemId, are
             * separate strings. Nothing here keeps each pair consistent.
             */
            private String CheckTemplateCategoryId;
            private String CategoryId;
            private String CategoryName;
            private String ItemId;
            private String ItemTitle;
            /**
             * ResultStatus and Level are raw ints with no range check, and both read 0 until set.
             */
            private int ResultStatus;
            private String ItemDesc;
            /**
             * Score is kept as a String while Weight is a float. Any arithmetic combining the two
             * must first convert Score to a number.
             */
            private String Score;
            private float Weight;
            private int Level;
            private Issues[] Issues;
            /**
             * This field is exposed through getLeaveNotes and setLeaveNotes. Under JavaBeans
             * naming its property is leaveNotes, while code reading fields directly sees the name
             * Comments.
             */
            private Comments[] Comments;
            private String OldBoutiqueVisitDetailId;
            /**
             * This flag is exposed as isEditUserForms/setEditUserForms. It is independent of the
             * UserForms list, and nothing here ties the two together.
             */
            private boolean IsEditUserForms;
            private boolean IsMinimum;//是否为最小项
            /**
             * The list is held by reference like the arrays. It is null until set, and no empty
             * list is created by default.
             */
            private List<UserFormsBean> UserForms;

            public boolean isMinimum() {
                return IsMinimum;
            }

            public void setMinimum(boolean minimum) {
                IsMinimum = minimum;
            }

            public String getOldBoutiqueVisitDetailId() {
                return OldBoutiqueVisitDetailId;
            }

            public void setOldBoutiqueVisitDetailId(String oldBoutiqueVisitDetailId) {
                OldBoutiqueVisitDetailId = oldBoutiqueVisitDetailId;
            }

            public boolean isEditUserForms() {
                return IsEditUserForms;
            }

            public void setEditUserForms(boolean editUserForms) {
                IsEditUserForms = editUserForms;
            }

            public List<UserFormsBean> getUserForms() {
                return UserForms;
            }

            public void setUserForms(List<UserFormsBean> userForms) {
                UserForms = userForms;
            }

            public int getLevel() {
                return Level;
            }

            public void setLevel(int level) {
                Level = level;
            }

            public int getResultStatus() {
                return ResultStatus;
            }

            public void setResultStatus(int resultStatus) {
                ResultStatus = resultStatus;
            }

            public String getCheckTemplateItemId() {
                return CheckTemplateItemId;
            }

            public void setCheckTemplateItemId(String checkTemplateItemId) {
                CheckTemplateItemId = checkTemplateItemId;
            }

            public String getCheckTemplateCategoryId() {
                return CheckTemplateCategoryId;
            }

            public void setCheckTemplateCategoryId(String checkTemplateCategoryId) {
                CheckTemplateCategoryId = checkTemplateCategoryId;
            }

            public Comments[] getLeaveNotes() {
                return Comments;
            }

            public void setLeaveNotes(Comments[] leaveNote) {
                Comments = leaveNote;
            }

            public float getWeight() {
                return Weight;
            }

            public void setWeight(float weight) {
                Weight = weight;
            }

            public String getCategoryName() {
                return CategoryName;
            }

            public void setCategoryName(String categoryName) {
                CategoryName = categoryName;
            }

            public String getItemId() {
                return ItemId;
            }

            public void setItemId(String itemId) {
                ItemId = itemId;
            }

            public String getItemTitle() {
                return ItemTitle;
            }

            public void setItemTitle(String itemTitle) {
                ItemTitle = itemTitle;
            }

            public String getItemDesc() {
                return ItemDesc;
            }

            public void setItemDesc(String itemDesc) {
                ItemDesc = itemDesc;
            }

            public String getScore() {
                return Score;
            }

            public void setScore(String score) {
                Score = score;
            }

            public Issues[] getIssues() {
                return Issues;
            }

            public void setIssues(Issues[] issues) {
                Issues = issues;
            }

            public String getCategoryId() {
                return CategoryId;
            }

            public void setCategoryId(String categoryId) {
                CategoryId = categoryId;
            }

            /**
             * Pairs an int TableId with form items of type
             * TableUserDetail.UserFromListBean.UserFormItemsBean. Being inner to IssuesData, each
             * instance needs an enclosing IssuesData to be created.
             */
            public class UserFormsBean implements Serializable {
                private int TableId;
                private List<TableUserDetail.UserFromListBean.UserFormItemsBean> UserFormItems;

                public int getTableId() {
                    return TableId;
                }

                public void setTableId(int tableId) {
                    TableId = tableId;
                }

                public List<TableUserDetail.UserFromListBean.UserFormItemsBean> getUserFormItems() {
                    return UserFormItems;
                }

                public void setUserFormItems(List<TableUserDetail.UserFromListBean.UserFormItemsBean> userFormItems) {
                    UserFormItems = userFormItems;
                }

            }


            /**
             * X and Y are ints, so a fractional value must be converted before it is set, and both
             * read 0 when unset. BlueprintId and IssueGid are stored strings with no format check.
             */
            public class Issues implements Serializable {

                private String BlueprintId;
                private String IssueGid;
                private String Title;
                private String IssueDesc;
                private int X;
                private int Y;
                /**
                 * The element type comes from VisitingReportRequestObject.InspIssues, so changing
                 * that nested class changes what this array holds.
                 */
                private VisitingReportRequestObject.InspIssues.IssueImgs[] IssueImgs;

                public String getBlueprintId() {
                    return BlueprintId;
                }

                public void setBlueprintId(String blueprintId) {
                    BlueprintId = blueprintId;
                }

                public String getIssueGid() {
                    return IssueGid;
                }

                public void setIssueGid(String issueGid) {
                    IssueGid = issueGid;
                }

                public String getTitle() {
                    return Title;
                }

                public void setTitle(String title) {
                    Title = title;
                }

                public String getIssueDesc() {
                    return IssueDesc;
                }

                public void setIssueDesc(String issueDesc) {
                    IssueDesc = issueDesc;
                }

                public int getX() {
                    return X;
                }

                public void setX(int x) {
                    X = x;
                }

                public int getY() {
                    return Y;
                }

                public void setY(int y) {
                    Y = y;
                }

                public VisitingReportRequestObject.InspIssues.IssueImgs[] getIssueImgs() {
                    return IssueImgs;
                }

                public void setIssueImgs(VisitingReportRequestObject.InspIssues.IssueImgs[] issueImgs) {
                    IssueImgs = issueImgs;
                }
            }


            /**
             * AddDate stays an unparsed string. ImgUrls is a raw string array that may be null or
             * empty, and nothing here checks it.
             */
            public class Comments implements Serializable {

                private String AddUserId;
                private String Content;
                private String AddDate;
                private String[] ImgUrls;

                public String getAddUserId() {
                    return AddUserId;
                }

                public void setAddUserId(String addUserId) {
                    AddUserId = addUserId;
                }

                public String getContent() {
                    return Content;
                }

                public void setContent(String content) {
                    Content = content;
                }

                public String[] getImgUrls() {
                    return ImgUrls;
                }

                public void setImgUrls(String[] imgUrls) {
                    ImgUrls = imgUrls;
                }

                public String getAddDate() {
                    return AddDate;
                }

                public void setAddDate(String addDate) {
                    AddDate = addDate;
                }

            }
        }
    }

    /**
     * Holds a name and a double score for one category. As an inner class it still needs an
     * enclosing BVisitingRequestNewData to be created, even though it reads none of that object's
     * fields.
     */
    public class CategoryPoint implements Serializable {

        private String CategoryName;
        /**
         * The field shares the class name CategoryPoint, and in setCategoryPoint the parameter
         * does too. Only this.CategoryPoint reaches the field there.
         */
        private double CategoryPoint;

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String CategoryName) {
            this.CategoryName = CategoryName;
        }

        public double getCategoryPoint() {
            return CategoryPoint;
        }

        public void setCategoryPoint(double CategoryPoint) {
            this.CategoryPoint = CategoryPoint;
        }
    }
}
