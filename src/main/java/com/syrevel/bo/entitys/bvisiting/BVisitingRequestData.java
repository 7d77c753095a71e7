/*
 * Describes one visit report request as a tree of plain data. It holds report and template IDs,
 * timing, status and verify fields, a total Point with a per-category PointList, recipient arrays,
 * and the issue data under BVisitData. The nested classes form a chain: BVisitData, then
 * IssuesData, then UserFormsBean, Issues and Comments for each item. IssueItems holds the same
 * IssuesData type directly on the outer object. Every accessor reads or writes one field without
 * copying, so callers share arrays and lists, and each nested class is non-static, so its
 * instances need an enclosing instance.
 */
package com.syrevel.bo.entitys.bvisiting;

import com.syrevel.bo.entitys.VisitingReportRequestObject;
import com.syrevel.retailplus.form.TableUserDetail;

import java.io.Serializable;
import java.util.List;

public class BVisitingRequestData implements Serializable {
    private String CheckTemplateId;

    private String ReportTitle;

    private String VersionId;

    private String OnlyId;

    /**
     * Two timing sets sit on this object: BVStartTime with BVDuration, and StartTime and EndTime
     * with DurationSecond. All times, including LockTime, are Strings, and no code here keeps the
     * two sets consistent or derives a duration from them.
     */
    private String BVStartTime;

    private long BVDuration;

    /**
     * Status and VerifyStatus are plain ints with no named values in this class, and both default
     * to 0.
     */
    private int Status;

    private String Title;

    /**
     * PointList holds one CategoryPoint per entry alongside the total Point. This class does not
     * compute Point from the list.
     */
    private CategoryPoint[] PointList;

    /**
     * Point is a primitive double, so it reads 0.0 until set rather than null.
     */
    private double Point;

    private String StoreId;

    /**
     * Overall is kept as a String, separate from the numeric Point.
     */
    private String Overall;

    private String TemplateId;

    private String TemplateName;

    private String TemplateDesc;

    private String CategoryTag;

    /**
     * The recipient arrays reuse the EmailList and UserList types nested in
     * VisitingReportRequestObject, as BVisitSubmitIssueData does with lists.
     */
    private VisitingReportRequestObject.EmailList[] EmailList;

    private VisitingReportRequestObject.UserList[] UserList;

    /**
     * This field has the same name as the nested BVisitData class declared below, and its type is
     * that nested class.
     */
    private BVisitData BVisitData;

    private String BoutiqueVisitId;

    private int VerifyStatus;

    private String LockTime;

    private String ProjectId;

    private String ProjectStoreId;

    private String VerifyUserId;

    /**
     * The getter and setter are named isOnSpot and setOnSpot, without the Is prefix that the field
     * carries.
     */
    private boolean IsOnSpot;

    private String SourceReportId;

    private String StartTime;

    private long DurationSecond;

    private String EndTime;

    /**
     * The accessors for this flag are isFinished and setFinished, and it defaults to false.
     */
    private boolean IsFinished; //是否已完成

    public boolean isOnSpot() {
        return IsOnSpot;
    }

    public void setOnSpot(boolean onSpot) {
        IsOnSpot = onSpot;
    }

    public String getOnlyId() {
        return OnlyId;
    }

    public void setOnlyId(String onlyId) {
        OnlyId = onlyId;
    }

    /**
     * VersionNo is declared among the methods but is an ordinary instance field like the others.
     * VersionId above is a separate field.
     */
    private String VersionNo;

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
        BoutiqueVisitId = boutiqueVisitId;
    }

    public int getVerifyStatus() {
        return VerifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        VerifyStatus = verifyStatus;
    }

    /**
     * IssueItems uses the same inner IssuesData type that BVisitData holds. The same item shape
     * can therefore sit directly on the request as well as inside BVisitData.
     */
    private BVisitData.IssuesData[] IssueItems;

    public BVisitData.IssuesData[] getIssueItems() {
        return IssueItems;
    }

    public void setIssueItems(BVisitData.IssuesData[] issueItems) {
        IssueItems = issueItems;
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
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public long getDurationSecond() {
        return DurationSecond;
    }

    public void setDurationSecond(long durationSecond) {
        DurationSecond = durationSecond;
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

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getProjectStoreId() {
        return ProjectStoreId;
    }

    public void setProjectStoreId(String projectStoreId) {
        ProjectStoreId = projectStoreId;
    }

    public String getLockTime() {
        return LockTime;
    }

    public void setLockTime(String lockTime) {
        LockTime = lockTime;
    }

    public String getSourceReportId() {
        return SourceReportId;
    }

    public void setSourceReportId(String sourceReportId) {
        SourceReportId = sourceReportId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public CategoryPoint[] getPointList() {
        return PointList;
    }

    public void setPointList(CategoryPoint[] pointList) {
        PointList = pointList;
    }

    public double getPoint() {
        return Point;
    }

    public void setPoint(double point) {
        Point = point;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getOverall() {
        return Overall;
    }

    public void setOverall(String overall) {
        Overall = overall;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }

    public String getTemplateDesc() {
        return TemplateDesc;
    }

    public void setTemplateDesc(String templateDesc) {
        TemplateDesc = templateDesc;
    }

    public String getCategoryTag() {
        return CategoryTag;
    }

    public void setCategoryTag(String categoryTag) {
        CategoryTag = categoryTag;
    }

    public VisitingReportRequestObject.EmailList[] getEmailList() {
        return EmailList;
    }

    public void setEmailList(VisitingReportRequestObject.EmailList[] emailList) {
        EmailList = emailList;
    }

    public VisitingReportRequestObject.UserList[] getUserList() {
        return UserList;
    }

    public void setUserList(VisitingReportRequestObject.UserList[] userList) {
        UserList = userList;
    }

    public BVisitData getBVisitData() {
        return BVisitData;
    }

    public void setBVisitData(BVisitData BVisitData) {
        this.BVisitData = BVisitData;
    }

    public String getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(String versionNo) {
        VersionNo = versionNo;
    }

    public String getVerifyUserId() {
        return VerifyUserId;
    }

    public void setVerifyUserId(String verifyUserId) {
        VerifyUserId = verifyUserId;
    }

    /**
     * CategoryPoint pairs a category name with its score. It is a non-static inner class, so a new
     * instance needs an outer BVisitingRequestData and is written as request.new CategoryPoint().
     */
    public class CategoryPoint implements Serializable {

        private String CategoryName;
        /**
         * This field has the same name as its class. In an expression inside this class, the
         * simple name CategoryPoint refers to the field, not the type.
         */
        private double CategoryPoint;

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String categoryName) {
            CategoryName = categoryName;
        }

        public double getCategoryPoint() {
            return CategoryPoint;
        }

        public void setCategoryPoint(double categoryPoint) {
            CategoryPoint = categoryPoint;
        }

    }

    /**
     * BVisitData wraps the array of IssuesData items. IssuesData is itself an inner class of
     * BVisitData, so creating one needs a BVisitData instance, which in turn needs a
     * BVisitingRequestData.
     */
    public class BVisitData implements Serializable {
        /**
         * The array field reuses the name of its element type, IssuesData, and the array stays
         * null until set.
         */
        private IssuesData[] IssuesData;

        public IssuesData[] getIssuesData() {
            return IssuesData;
        }

        public void setIssuesData(IssuesData[] issuesData) {
            IssuesData = issuesData;
        }

        /**
         * IssuesData describes one checked item: category and item IDs and text, a Score string, a
         * Weight, a result status and level. It also holds the comments, issues and user forms
         * attached to the item.
         */
        public class IssuesData implements Serializable {
            private String CategoryId;
            private String ItemId;

            private String ItemTitle;

            private String ItemDesc;

            /**
             * Score is a String while Weight is a float, and no conversion between them happens
             * here.
             */
            private String Score;

            private String CategoryName;

            private Comments[] Comments;

            private Issues[] Issues;

            private float Weight;

            /**
             * These template IDs sit next to CategoryId and ItemId as separate values, and nothing
             * here copies one into the other.
             */
            private String CheckTemplateCategoryId;

            private String CheckTemplateItemId;

            /**
             * ResultStatus and Level are ints with no named values in this class, and both default
             * to 0.
             */
            private int ResultStatus;

            private int Level;

            /**
             * UserForms is a List while Comments and Issues are arrays, and each is null until
             * set.
             */
            private List<UserFormsBean> UserForms;

            /**
             * Its accessors are isMinimum and setMinimum, and the flag is false until set.
             */
            private boolean IsMinimum;  //是否最小项

            public boolean isMinimum() {
                return IsMinimum;
            }

            public void setMinimum(boolean minimum) {
                IsMinimum = minimum;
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

            /**
             * The accessors for the Comments field are named getLeaveNotes and setLeaveNotes.
             * There is no getComments method.
             */
            public Comments[] getLeaveNotes() {
                return Comments;
            }

            public void setLeaveNotes(Comments[] comments) {
                Comments = comments;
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
             * UserFormsBean links a table ID to the form items entered for it, reusing the item
             * type nested in TableUserDetail.
             */
            public class UserFormsBean implements Serializable {

                /**
                 * TableId is an int and defaults to 0 until set.
                 */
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
             * Issues records one issue tied to a BlueprintId: its IDs, title and description,
             * integer X and Y coordinates, and its images.
             */
            public class Issues implements Serializable {
                private String BlueprintId;
                private String IssueGid;
                private String Title;
                private String IssueDesc;
                /**
                 * X and Y are ints that default to 0, and this class sets no unit or origin for
                 * them.
                 */
                private int X;
                private int Y;
                /**
                 * The images reuse the IssueImgs type nested under
                 * VisitingReportRequestObject.InspIssues.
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
             * Comments holds one note: its text content, an array of image URLs, the adding user's
             * ID, and the add date as a String.
             */
            public class Comments implements Serializable {
                private String Content;

                /**
                 * The getter returns the stored ImgUrls array itself, so changes made through it
                 * alter this object.
                 */
                private String[] ImgUrls;

                private String AddUserId;

                /**
                 * AddDate is stored as a String, and nothing here checks its format.
                 */
                private String AddDate;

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


}
