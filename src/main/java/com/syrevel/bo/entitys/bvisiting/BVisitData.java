/*
 * Holds one visit as a three-level tree: top-level visit fields, an array of BVisitCategory
 * objects, and in each category an array of BVisitItem objects. Apart from accessors there are no
 * methods, so the visit point, each category point and each item score are only what callers set;
 * nothing here sums, checks or links them. Both nested classes are non-static inner classes. A
 * category is therefore created through a visit and an item through a category, and each keeps a
 * hidden reference to the object that created it.
 */
package com.syrevel.bo.entitys.bvisiting;

import com.module.retail.bean.StoreGPSBean;
import com.module.retail.bean.TemplateNewDetailBean;
import com.syrevel.bo.entitys.Blueprint;
import com.syrevel.bo.entitys.Issue;
import com.syrevel.bo.entitys.LeaveNote;
import com.syrevel.bo.entitys.Reporter;
import com.syrevel.retailplus.form.TableUserDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A new instance has every object field null, every number zero and every flag false. The category
 * and blueprint arrays are null rather than empty, so code walking the tree must test for null
 * before reading a length.
 */
public class BVisitData implements Serializable {

    /**
     * Written by both setVerify and setIsVerify, which do the same thing, and read by isVerify().
     */
    private boolean isVerify;

    /**
     * Kept by reference: getStoreGPS hands back the same StoreGPSBean object, so changes made
     * through it are seen by this visit.
     */
    private StoreGPSBean StoreGPS;
    private String TemplateVersionId;
    private boolean IsOnSpot;
    private boolean IsOnePass;
    private String CycleEndDate;
    /**
     * MinTimes and SubmitTimes are independent counters. No accessor increments SubmitTimes or
     * compares it with MinTimes, so any check that enough submissions were made has to be done by
     * the caller.
     */
    private int MinTimes;
    private int SubmitTimes;
    /**
     * The lock is spread over five separate fields that nothing keeps consistent. Setting
     * LockUserId does not touch LockUserName, LockUserRank or LockTime, so clearing or changing a
     * lock means setting each one. LockTime, like CycleEndDate, is stored as a String and never
     * parsed here.
     */
    private String LockTaskType;
    private String LockUserId;
    private String LockUserName;
    private int LockUserRank;
    private String LockTime;
    /**
     * Any int is accepted; no code in this class restricts or interprets the value.
     */
    private int Status;
    private boolean IsAssigneTask;

    //电子培训相关
    private boolean isOpenVMAttachment;                         //是否打开了视频或者音频附件
    private String brandName;

    /**
     * reportID, localFilename and uploadUrl are plain Strings; nothing here checks that the file
     * exists or that the URL is well formed.
     */
    private String reportID;
    private String localFilename;
    private String uploadUrl;
    private String storeId;
    private String storeName;
    private String paUsername;
    private String paPosition;

    private int expandStyle;                                     //电子培训列表收拢展开状态
    private String versionNo;

    /**
     * A single Reporter object despite the plural name; setReporters replaces it outright.
     */
    private Reporter reporters;

    /**
     * The getter returns this array itself, so writing an element through the returned array
     * changes this visit.
     */
    private Blueprint[] Blueprints;

    private String imgShopUrl;
    private String title;

    private String categoryTag;
    /**
     * templateId and TemplateVersionId are stored separately; changing one does not update the
     * other or templateName and templateDesc.
     */
    private String templateId;
    private String templateName;
    private String templateDesc;

    /**
     * Elements are inner-class instances bound to the BVisitData they were created through.
     * Storing one here does not rebind it, so a category built via another visit keeps that other
     * visit as its enclosing instance.
     */
    private BVisitCategory[] bVisitCategories;
    /**
     * Visit-level value, separate from each BVisitCategory.point and from each item's Score;
     * setting any of them leaves the others unchanged.
     */
    private double point;

    private String comment;
    private String FlowDetailId;
    private boolean IsTemporal;                  //(bool, optional):是否是临时巡店 ,
    private boolean IsChangeGps;                  //(bool, optional):是否变更门店经纬度 ,

    private String onlyId;                                                  //唯一标识
    private String userId;                      //当前登录用户ID
    /**
     * ProjectStoreId and storeId are separate fields with no link between them; setting one does
     * not change the other.
     */
    private String ProjectStoreId;
    private String ProjectId;
    private int CameraCount;

    private int indexNew;

    /**
     * Flag fields named IsX are reached through isX() and setX(), so JavaBeans introspection
     * reports this property as temporal while reflection on fields sees IsTemporal. The other Is
     * fields follow the same pattern, so tools that bind by field name and tools that bind by
     * accessor use different keys for the same value.
     */
    public boolean isTemporal() {
        return IsTemporal;
    }

    public void setTemporal(boolean temporal) {
        IsTemporal = temporal;
    }

    public boolean isChangeGps() {
        return IsChangeGps;
    }

    public void setChangeGps(boolean changeGps) {
        IsChangeGps = changeGps;
    }

    public String getFlowDetailId() {
        return FlowDetailId;
    }

    public void setFlowDetailId(String flowDetailId) {
        FlowDetailId = flowDetailId;
    }

    public String getOnlyId(){
        return this.onlyId;
    }

    public void setOnlyId(String onlyId) {
        this.onlyId = onlyId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public boolean isOpenVMAttachment() {
        return isOpenVMAttachment;
    }

    public void setOpenVMAttachment(boolean openVMAttachment) {
        isOpenVMAttachment = openVMAttachment;
    }

    public int getExpandStyle() {
        return expandStyle;
    }

    public void setExpandStyle(int expandStyle) {
        this.expandStyle = expandStyle;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isOnSpot() {
        return IsOnSpot;
    }

    public void setOnSpot(boolean onSpot) {
        IsOnSpot = onSpot;
    }

    public StoreGPSBean getStoreGPS() {
        return StoreGPS;
    }

    public void setStoreGPS(StoreGPSBean StoreGPS) {
        this.StoreGPS = StoreGPS;
    }

    public int getCameraCount() {
        return CameraCount;
    }

    public void setCameraCount(int cameraCount) {
        CameraCount = cameraCount;
    }

    public String getTemplateVersionId() {
        return TemplateVersionId;
    }

    public void setTemplateVersionId(String TemplateVersionId) {
        this.TemplateVersionId = TemplateVersionId;
    }

    public boolean isOnePass() {
        return IsOnePass;
    }

    public void setOnePass(boolean OnePass) {
        IsOnePass = OnePass;
    }

    public String getCycleEndDate() {
        return CycleEndDate;
    }

    public void setCycleEndDate(String CycleEndDate) {
        this.CycleEndDate = CycleEndDate;
    }

    public int getIndexNew() {
        return indexNew;
    }

    public void setIndexNew(int indexNew) {
        this.indexNew = indexNew;
    }

    public int getLockUserRank() {
        return LockUserRank;
    }

    public void setLockUserRank(int LockUserRank) {
        this.LockUserRank = LockUserRank;
    }

    public int getMinTimes() {
        return MinTimes;
    }

    public void setMinTimes(int MinTimes) {
        this.MinTimes = MinTimes;
    }

    public int getSubmitTimes() {
        return SubmitTimes;
    }

    public void setSubmitTimes(int SubmitTimes) {
        this.SubmitTimes = SubmitTimes;
    }

    public String getLockTaskType() {
        return LockTaskType;
    }

    public void setLockTaskType(String LockTaskType) {
        this.LockTaskType = LockTaskType;
    }

    public String getLockUserId() {
        return LockUserId;
    }

    public void setLockUserId(String LockUserId) {
        this.LockUserId = LockUserId;
    }

    public String getLockUserName() {
        return LockUserName;
    }

    public void setLockUserName(String LockUserName) {
        this.LockUserName = LockUserName;
    }

    public String getProjectStoreId() {
        return ProjectStoreId;
    }

    public void setProjectStoreId(String projectStoreId) {
        this.ProjectStoreId = projectStoreId;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        this.ProjectId = projectId;
    }

    public String getLockTime() {
        return LockTime;
    }

    public void setLockTime(String LockTime) {
        this.LockTime = LockTime;
    }

    /**
     * Writes the same field as setIsVerify further down; either setter can be used.
     */
    public void setVerify(boolean verify) {
        isVerify = verify;
    }

    public boolean isAssigneTask() {
        return IsAssigneTask;
    }

    public void setAssigneTask(boolean AssigneTask) {
        IsAssigneTask = AssigneTask;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public Blueprint[] getBlueprints() {
        return Blueprints;
    }

    /**
     * Stores the caller's array by reference, so later changes the caller makes to that array are
     * visible here.
     */
    public void setBlueprints(Blueprint[] Blueprints) {
        this.Blueprints = Blueprints;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateDesc() {
        return templateDesc;
    }

    public void setTemplateDesc(String templateDesc) {
        this.templateDesc = templateDesc;
    }

    public String getCategoryTag() {
        return categoryTag;
    }

    public void setCategoryTag(String categoryTag) {
        this.categoryTag = categoryTag;
    }

    public String getImgShopUrl() {
        return imgShopUrl;
    }

    /**
     * The parameter is named imgShop but the value lands in imgShopUrl; nothing checks that it is
     * a URL.
     */
    public void setImgShopUrl(String imgShop) {
        this.imgShopUrl = imgShop;
    }


    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Reporter getReporters() {
        return reporters;
    }

    public void setReporters(Reporter reporter) {
        this.reporters = reporter;
    }

    public BVisitCategory[] getbVisitCategories() {
        return bVisitCategories;
    }

    /**
     * Replaces the whole category array; items already inside the old categories are not moved or
     * copied.
     */
    public void setbVisitCategories(BVisitCategory[] bVisitCategories) {
        this.bVisitCategories = bVisitCategories;
    }

    public String getReportID() {
        return reportID;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    public String getLocalFilename() {
        return localFilename;
    }

    public void setLocalFilename(String localFilename) {
        this.localFilename = localFilename;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getPaUsername() {
        return paUsername;
    }

    public void setPaUsername(String paUsername) {
        this.paUsername = paUsername;
    }

    public String getPaPosition() {
        return paPosition;
    }

    public void setPaPosition(String paPosition) {
        this.paPosition = paPosition;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public boolean isVerify() {
        return isVerify;
    }

    public void setIsVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }

    /**
     * Non-static inner class: an instance is created as visit.new BVisitCategory() and holds a
     * hidden reference to that visit. Its own point field shadows BVisitData.point, so getPoint
     * and setPoint here read and write only the category's value, never the visit's.
     */
    public class BVisitCategory implements Serializable {
        public double getPoint() {
            return point;
        }

        public void setPoint(double point) {
            this.point = point;
        }

        private String categoryName;
        /**
         * Nothing keeps categoryId equal to the CheckTemplateCategoryId stored in each of this
         * category's items; they are set separately.
         */
        private String categoryId;
        /**
         * Items must be created through a category, as category.new BVisitItem(); the array is
         * null until setbVisitItems is called.
         */
        private BVisitItem[] bVisitItems;

        private double point;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public BVisitItem[] getbVisitItems() {
            return bVisitItems;
        }

        /**
         * Replaces the item array by reference. Items keep their link to the category that created
         * them, even if that is a different category.
         */
        public void setbVisitItems(BVisitItem[] bVisitItems) {
            this.bVisitItems = bVisitItems;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        /**
         * Non-static inner class two levels deep: each item references its BVisitCategory, which
         * references its BVisitData. With Java object serialization, writing one item therefore
         * also writes its category and the whole visit. The write fails with
         * NotSerializableException if any reachable non-null field holds an object that is not
         * Serializable.
         */
        public class BVisitItem implements Serializable {
            /**
             * Nothing here keeps index equal to the item's position in bVisitItems.
             */
            private int index;
            /**
             * The explicit false matches the default, so a new item starts collapsed either way.
             */
            private boolean isExpanded = false;
            private int SubmitType;
            private int ScoreShowType;
            /**
             * IsRequiredQuestion and IsRequired are separate flags with separate accessors;
             * setting one leaves the other as it was.
             */
            private boolean IsRequiredQuestion;
            private int PlaceValue;
            private boolean IsRequired;
            /**
             * The single ResultStatus and the ResultStatuss array are unrelated fields. Nothing
             * copies values between them, so code that reads one must set that one.
             */
            private int ResultStatus;
            /**
             * Each weight type and score pair is stored as given; no accessor derives ReportScore
             * or CategoryScore from Score or the weight types.
             */
            private int ReportWeightType;
            private double ReportScore;
            private int CategoryWeightType;
            private double CategoryScore;
            private boolean IsKeyItem;
            private int RequiredImgNumber;
            private String CheckTemplateCategoryId;
            private boolean IsAutoComputed;
            /**
             * No accessor compares Score with minScore or maxScore or applies weight. setScore(-5)
             * is stored as -5.0 even when minScore is 0, so range and weighting rules must be
             * applied by the caller.
             */
            private double Score;
            /**
             * These type codes are plain ints that no accessor restricts or acts on, and
             * ScaleValue is stored without being applied to Score.
             */
            private int WeightType;
            private int StatisticsType;
            private int ComputedType;
            private int ThresholdWeightType;
            private int ScoreComputedType;
            private double ScaleValue;
            /**
             * Uses the level bean nested inside TemplateNewDetailBean, so this item depends on
             * that class's structure; the list is stored and returned by reference.
             */
            private List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> ItemScoreLevels;
            private String serialno;
            /**
             * Written by both setEdited and setIsEdit, and read by isEdited().
             */
            private boolean isEdited;
            private boolean isCount;
            private String strItemId;
            private String strItemTitle;
            private String strItemDesc;
            /**
             * Null until set: a new item does not start at BVISITMARK_EMPTY or any other constant,
             * so callers must check for null before calling getnInt() on it.
             */
            private BVISITMARK bvisitmark;

            /**
             * These are com.syrevel.bo.entitys.Issue, a different type from the IssuesData.Issue
             * list in BVisitIssueData. A list of one cannot be assigned to the other without
             * converting each element.
             */
            private List<Issue> issues;
            /**
             * Only a flag: setScore and setNewScore still accept values when it is false.
             */
            private boolean canModifyScore;
            /**
             * These three are float while Score is double, so mixing them mixes precisions.
             * (float) 0.1 widened back to double is 0.10000000149011612, not 0.1, and an equality
             * test between the two fails.
             */
            private float weight;
            private float maxScore;
            private float minScore;
            private String taskId;
            private String TABLEName;
            private TableUserDetail tableUserDetail;
            private String TABLEConditionID;
            private boolean IsPDFShowScore;
            /**
             * Stored flag only; setting it true does not check that issues holds any entry.
             */
            private boolean MustSumbitIssue;
            /**
             * Typed as ArrayList rather than List, so setLeaveNotes accepts only ArrayList
             * instances, and the getter hands back the stored list itself.
             */
            private ArrayList<LeaveNote> leaveNotes;
            private boolean isShowZone;
            private int[] ResultStatuss;
            /**
             * Text value kept apart from the numeric Score; nothing parses it, updates Score from
             * it, or does the reverse.
             */
            private String newScore;
            private int ScoreType;
            /**
             * LevelNumber is stored independently of ItemScoreLevels; nothing checks that it
             * matches the list's size.
             */
            private int LevelNumber;
            private boolean IsEnableLevelName;
            /**
             * isShowErrorToast and errorString are set separately. Setting a message does not
             * raise the flag, and clearing the flag does not clear the message.
             */
            private boolean isShowErrorToast;
            private String errorString;
            /**
             * A String, unrelated to the int index field; nothing converts between them.
             */
            private String newSelectIndex;

            public String getNewSelectIndex() {
                return newSelectIndex;
            }

            public void setNewSelectIndex(String newSelectIndex) {
                this.newSelectIndex = newSelectIndex;
            }

            public boolean isShowErrorToast() {
                return isShowErrorToast;
            }

            public void setShowErrorToast(boolean showErrorToast) {
                isShowErrorToast = showErrorToast;
            }

            public String getErrorString() {
                return errorString;
            }

            public void setErrorString(String errorString) {
                this.errorString = errorString;
            }

            public String getTaskId() {
                return taskId;
            }

            public void setTaskId(String taskId) {
                this.taskId = taskId;
            }

            public String getTABLEName() {
                return TABLEName;
            }

            public void setTABLEName(String TABLEName) {
                this.TABLEName = TABLEName;
            }

            public TableUserDetail getTableUserDetail() {
                return tableUserDetail;
            }

            public void setTableUserDetail(TableUserDetail tableUserDetail) {
                this.tableUserDetail = tableUserDetail;
            }

            public String getTABLEConditionID() {
                return TABLEConditionID;
            }

            public void setTABLEConditionID(String TABLEConditionID) {
                this.TABLEConditionID = TABLEConditionID;
            }

            public int getSubmitType() {
                return SubmitType;
            }

            public void setSubmitType(int submitType) {
                SubmitType = submitType;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public int getScoreShowType() {
                return ScoreShowType;
            }

            public void setScoreShowType(int scoreShowType) {
                ScoreShowType = scoreShowType;
            }

            public boolean isRequiredQuestion() {
                return IsRequiredQuestion;
            }

            public void setRequiredQuestion(boolean requiredQuestion) {
                IsRequiredQuestion = requiredQuestion;
            }

            public int getPlaceValue() {
                return PlaceValue;
            }

            public void setPlaceValue(int placeValue) {
                PlaceValue = placeValue;
            }

            public ArrayList<LeaveNote> getLeaveNotes() {
                return leaveNotes;
            }

            public void setLeaveNotes(ArrayList<LeaveNote> leaveNotes) {
                this.leaveNotes = leaveNotes;
            }

            public boolean isRequired() {
                return IsRequired;
            }

            public void setRequired(boolean required) {
                IsRequired = required;
            }

            public boolean isShowZone() {
                return isShowZone;
            }

            public void setShowZone(boolean showZone) {
                isShowZone = showZone;
            }

            public int[] getResultStatuss() {
                return ResultStatuss;
            }

            public void setResultStatuss(int[] resultStatuss) {
                this.ResultStatuss = resultStatuss;
            }

            public String getNewScore() {
                return newScore;
            }

            public void setNewScore(String newScore) {
                this.newScore = newScore;
            }

            public int getScoreType() {
                return ScoreType;
            }

            public void setScoreType(int scoreType) {
                ScoreType = scoreType;
            }

            public int getLevelNumber() {
                return LevelNumber;
            }

            public void setLevelNumber(int levelNumber) {
                LevelNumber = levelNumber;
            }

            public boolean isEnableLevelName() {
                return IsEnableLevelName;
            }

            public void setEnableLevelName(boolean enableLevelName) {
                IsEnableLevelName = enableLevelName;
            }

            public int getResultStatus() {
                return ResultStatus;
            }

            public void setResultStatus(int resultStatus) {
                ResultStatus = resultStatus;
            }

            public int getReportWeightType() {
                return ReportWeightType;
            }

            public void setReportWeightType(int reportWeightType) {
                ReportWeightType = reportWeightType;
            }

            public double getReportScore() {
                return ReportScore;
            }

            public void setReportScore(double reportScore) {
                ReportScore = reportScore;
            }

            public int getCategoryWeightType() {
                return CategoryWeightType;
            }

            public void setCategoryWeightType(int categoryWeightType) {
                CategoryWeightType = categoryWeightType;
            }

            public double getCategoryScore() {
                return CategoryScore;
            }

            public void setCategoryScore(double categoryScore) {
                CategoryScore = categoryScore;
            }

            public boolean isKeyItem() {
                return IsKeyItem;
            }

            public void setKeyItem(boolean keyItem) {
                IsKeyItem = keyItem;
            }

            public int getRequiredImgNumber() {
                return RequiredImgNumber;
            }

            public void setRequiredImgNumber(int requiredImgNumber) {
                RequiredImgNumber = requiredImgNumber;
            }

            public String getCheckTemplateCategoryId() {
                return CheckTemplateCategoryId;
            }

            public void setCheckTemplateCategoryId(String checkTemplateCategoryId) {
                CheckTemplateCategoryId = checkTemplateCategoryId;
            }

            public boolean isAutoComputed() {
                return IsAutoComputed;
            }

            public void setAutoComputed(boolean autoComputed) {
                IsAutoComputed = autoComputed;
            }

            public double getScore() {
                return Score;
            }

            public void setScore(double score) {
                Score = score;
            }

            public int getWeightType() {
                return WeightType;
            }

            public void setWeightType(int weightType) {
                WeightType = weightType;
            }

            public int getStatisticsType() {
                return StatisticsType;
            }

            public void setStatisticsType(int statisticsType) {
                StatisticsType = statisticsType;
            }

            public int getComputedType() {
                return ComputedType;
            }

            public void setComputedType(int computedType) {
                ComputedType = computedType;
            }

            public int getThresholdWeightType() {
                return ThresholdWeightType;
            }

            public void setThresholdWeightType(int thresholdWeightType) {
                ThresholdWeightType = thresholdWeightType;
            }

            public int getScoreComputedType() {
                return ScoreComputedType;
            }

            public void setScoreComputedType(int scoreComputedType) {
                ScoreComputedType = scoreComputedType;
            }

            public double getScaleValue() {
                return ScaleValue;
            }

            public void setScaleValue(double scaleValue) {
                ScaleValue = scaleValue;
            }

            public List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> getItemScoreLevels() {
                return ItemScoreLevels;
            }

            public String getSerialno() {
                return serialno;
            }

            public void setSerialno(String serialno) {
                this.serialno = serialno;
            }

            public void setItemScoreLevels(List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> ItemScoreLevels) {
                this.ItemScoreLevels = ItemScoreLevels;
            }

            public void setEdited(boolean isEdited) {
                this.isEdited = isEdited;
            }

            public boolean isExpanded() {
                return isExpanded;
            }

            public void setExpanded(boolean expanded) {
                isExpanded = expanded;
            }

            public boolean isCount() {
                return isCount;
            }

            public void setCount(boolean count) {
                isCount = count;
            }

            public String getStrItemId() {
                return strItemId;
            }

            public void setStrItemId(String strItemId) {
                this.strItemId = strItemId;
            }

            public String getStrItemTitle() {
                return strItemTitle;
            }

            public void setStrItemTitle(String strItemTitle) {
                this.strItemTitle = strItemTitle;
            }

            public String getStrItemDesc() {
                return strItemDesc;
            }

            public void setStrItemDesc(String strItemDesc) {
                this.strItemDesc = strItemDesc;
            }

            public BVISITMARK getBvisitmark() {
                return bvisitmark;
            }

            public void setBvisitmark(BVISITMARK bvisitmark) {
                this.bvisitmark = bvisitmark;
            }

            public List<Issue> getIssues() {
                return issues;
            }

            /**
             * Keeps the caller's list itself, so later additions to that list show up in this
             * item.
             */
            public void setIssues(List<Issue> issues) {
                this.issues = issues;
            }

            public boolean isCanModifyScore() {
                return canModifyScore;
            }

            public void setCanModifyScore(boolean canModifyScore) {
                this.canModifyScore = canModifyScore;
            }

            public float getWeight() {
                return weight;
            }

            public void setWeight(float weight) {
                this.weight = weight;
            }

            public float getMaxScore() {
                return maxScore;
            }

            public void setMaxScore(float maxScore) {
                this.maxScore = maxScore;
            }

            public float getMinScore() {
                return minScore;
            }

            public void setMinScore(float minScore) {
                this.minScore = minScore;
            }

            public boolean isEdited() {
                return isEdited;
            }

            public boolean isPDFShowScore() {
                return IsPDFShowScore;
            }

            public void setPDFShowScore(boolean PDFShowScore) {
                IsPDFShowScore = PDFShowScore;
            }

            public boolean isMustSumbitIssue() {
                return MustSumbitIssue;
            }

            public void setMustSumbitIssue(boolean mustSumbitIssue) {
                MustSumbitIssue = mustSumbitIssue;
            }

            /**
             * Writes isEdited exactly as setEdited does.
             */
            public void setIsEdit(boolean isEdited) {
                this.isEdited = isEdited;
            }
        }
    }

}
