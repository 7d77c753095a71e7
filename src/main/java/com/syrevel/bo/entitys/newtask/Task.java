/*
 * Describes one task as a serializable data holder: its fields are private and are read or written
 * unchanged through getters and setters, and a nested image record describes each submitted photo.
 * Several accessor pairs are second names for the same field, so setTitle and setTaskTitle
 * overwrite each other. The cache service turns whole Task objects into JSON with Gson and back.
 * Gson reads and writes the fields directly by their declared names, so those names are the stored
 * JSON keys, and renaming a field drops that value from tasks already cached.
 */
package com.syrevel.bo.entitys.newtask;

import com.syrevel.retailplus.taskgroup.bean.ImgUrlsBean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson builds instances through the implicit no-argument constructor and then sets fields by
 * reflection, so no setter runs when a cached task is read back; logic added to a setter would not
 * apply to cached data.
 */
public class Task implements Serializable {
    /**
     * Key of the task in both cache tables: the cache service writes it to the taskId column and
     * finds or replaces detail rows by it.
     */
    private String TaskId;
    /**
     * Also read and written through getTitle and setTitle, so both accessor pairs share this one
     * value.
     */
    private String TaskTitle;
    /**
     * Also reached through getCreateTime and setCreateTime.
     */
    private String CreateDate;
    /**
     * Also reached through getUpdateTime and setUpdateTime; the cache stores it in the modifytime
     * column, and cached lists read with flag 0 are ordered by it descending, so its text format
     * decides that order.
     */
    private String UpdateDate;
    /**
     * Also reached through getDeadLine and setDeadLine, which differ from getDeadline only in
     * letter case.
     */
    private String Deadline;  //截止时间
    private String Creator;
    private String Manager;
    private String ManagerId;
    private String ManagerImg;
    private String CreatorId;
    private int CreatorRank;
    private int ManagerRank;
    private TaskUser[] TaskFinishUser; //谁完成，谁不用完成
    private int TaskImportance;  //重要程度
    private int Status; //状态
    /**
     * No getActors exists; this array is read and written only through getTaskUser and
     * setTaskUser.
     */
    private TaskUser[] Actors; //审批人
    /**
     * Field and type share the name TaskLink; Java resolves the name by context, so in a type
     * position it still means the class and in an expression it means this field. ParentTask on
     * the next line works the same way.
     */
    private TaskLink TaskLink;
    private ParentTask ParentTask;
    private ChildTask[] ChildTasks;
    private TaskComment[] TaskComments;
    private TaskUser[] SpecialReminds;
    private boolean HasNew;
    /**
     * The explicit zero matches the int default, so a task missing this value, whether built in
     * code or read from JSON without the key, reports zero extended days.
     */
    private int ExtendedDays=0;
    private boolean IsChecked;
    /**
     * Stored by the cache in the finishtime column; cached lists read with any nonzero flag are
     * ordered by it descending.
     */
    private String FinishedDate;
    private boolean IsDeleted;
    private String ModuleId;
    private int EnumTaskType;//模块类型
    private int ImgCount;//图片个数
    private boolean IsProjectTask;
    private String TKProjectUserId;
    private String StartTime;
    private String SourceType;// 任务来源
    private String PreStatus;//解锁条件ID
    private String PreTaskId;
    private String TaskDesc;
    private String ShareTitle;
    private String ShareContent;
    private boolean IsShare;
    private String DomainId;//归属区域编码
    private String DomainNo;//归属编号
    private boolean IsReceive;
    /**
     * Kept as a String, so callers must parse it before doing arithmetic with it.
     */
    private String NoticeBeforExpiryDays;

    private boolean IsNeedAudit;// 是否需要审核
    private boolean IsAudit;// 是否需要审核权限
    private boolean IsRecovery;// 是否需要撤销权限
    /**
     * The getter returns this same list object with no copy, so changes made through it change the
     * task itself.
     */
    private List<String> TaskGroupManagerIds;// 当前任务所属任务群的负责人ID集合
    private String PreTaskTitle;// 解锁条件Title
    private boolean IsUnLock;//状态是否为锁定  True 锁定 False 未锁定
    private String TaskTypeName;// 任务类型
    private List<ImgUrlsBean> TitleImgUrls;// 标题图片
    private String TaskTypeId;// 任务类型ID

    private int SubmitType;//表单提交类型
    private String StoreId;//任务关联门店
    private String StoreName;//任务关联门店
    private String TABLEConditionID;//模版id
    private int SubmitImg;//提交照片
    private int SubmitTab;//电子表格
    private boolean IsTabConditionCheck;//电子表格验证

    /**
     * This accessor and its setter appear before the ConditionTabName field they use; Java allows
     * a member to be referenced before its declaration in the class body.
     */
    public String getConditionTabName() {
        return ConditionTabName;
    }

    public void setConditionTabName(String conditionTabName) {
        ConditionTabName = conditionTabName;
    }

    private String ConditionTabName;//电子表格提示
    private int ConditionType;//条件验证结果
    private String Explain;//提示

    /**
     * Boolean accessors here drop the Is prefix, so isReceive and setReceive work on IsReceive,
     * and the same holds for isShare, isAudit, isProjectTask and the others.
     */
    public boolean isReceive() {
        return IsReceive;
    }

    public void setReceive(boolean receive) {
        IsReceive = receive;
    }

    public String getNoticeBeforExpiryDays() {
        return NoticeBeforExpiryDays;
    }

    public void setNoticeBeforExpiryDays(String noticeBeforExpiryDays) {
        NoticeBeforExpiryDays = noticeBeforExpiryDays;
    }

    public String getTKProjectUserId() {
        return TKProjectUserId;
    }

    public void setTKProjectUserId(String TKProjectUserId) {
        this.TKProjectUserId = TKProjectUserId;
    }

    public String getTaskDesc() {
        return TaskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        TaskDesc = taskDesc;
    }

    public String getShareTitle() {
        return ShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        ShareTitle = shareTitle;
    }

    public String getShareContent() {
        return ShareContent;
    }

    public void setShareContent(String shareContent) {
        ShareContent = shareContent;
    }

    public boolean isShare() {
        return IsShare;
    }

    public void setShare(boolean share) {
        IsShare = share;
    }

    public String getDomainId() {
        return DomainId;
    }

    public void setDomainId(String domainId) {
        DomainId = domainId;
    }

    public String getDomainNo() {
        return DomainNo;
    }

    public void setDomainNo(String domainNo) {
        DomainNo = domainNo;
    }

    public boolean isNeedAudit() {
        return IsNeedAudit;
    }

    public void setNeedAudit(boolean needAudit) {
        IsNeedAudit = needAudit;
    }

    public boolean isAudit() {
        return IsAudit;
    }

    public void setAudit(boolean audit) {
        IsAudit = audit;
    }

    public boolean isRecovery() {
        return IsRecovery;
    }

    public void setRecovery(boolean recovery) {
        IsRecovery = recovery;
    }

    public List<String> getTaskGroupManagerIds() {
        return TaskGroupManagerIds;
    }

    public void setTaskGroupManagerIds(List<String> taskGroupManagerIds) {
        TaskGroupManagerIds = taskGroupManagerIds;
    }

    public String getPreTaskTitle() {
        return PreTaskTitle;
    }

    public void setPreTaskTitle(String preTaskTitle) {
        PreTaskTitle = preTaskTitle;
    }

    public int getConditionType() {
        return ConditionType;
    }

    public void setConditionType(int conditionType) {
        ConditionType = conditionType;
    }

    public int getImgCount() {
        return ImgCount;
    }

    public void setImgCount(int imgCount) {
        this.ImgCount = imgCount;
    }

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String explain) {
        Explain = explain;
    }

    /**
     * Returns IsIMGConditionCheck, declared further down; the setter's parameter IMGConditionCheck
     * needs no this because the names differ by the Is prefix.
     */
    public boolean isIMGConditionCheck() {
        return IsIMGConditionCheck;
    }

    public void setIMGConditionCheck(boolean IMGConditionCheck) {
        IsIMGConditionCheck = IMGConditionCheck;
    }

    private boolean IsIMGConditionCheck;//提交照片
    /**
     * The field has the same name as the nested TaskImgs class, so List<TaskImgs> names the class
     * while TaskImgs in an expression names this list; renaming either needs care not to mix the
     * two.
     */
    private List<TaskImgs> TaskImgs;//提交照片


    public List<TaskImgs> getTaskImgs() {
        return TaskImgs;
    }

    public void setTaskImgs(List<TaskImgs> taskImgs) {
        TaskImgs = taskImgs;
    }


    /**
     * The fully qualified type here is the same TaskUser as the short name used elsewhere, since
     * both resolve to this package.
     */
    public com.syrevel.bo.entitys.newtask.TaskUser[] getSpecialReminds() {
        return SpecialReminds;
    }

    public void setSpecialReminds(com.syrevel.bo.entitys.newtask.TaskUser[] specialReminds) {
        SpecialReminds = specialReminds;
    }

    public String getTaskTitle() {
        return TaskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        TaskTitle = taskTitle;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getDeadline() {
        return Deadline;
    }

    public void setDeadline(String deadline) {
        Deadline = deadline;
    }

    public com.syrevel.bo.entitys.newtask.ChildTask[] getChildTasks() {
        return ChildTasks;
    }

    public void setChildTasks(com.syrevel.bo.entitys.newtask.ChildTask[] childTasks) {
        ChildTasks = childTasks;
    }

    public com.syrevel.bo.entitys.newtask.TaskComment[] getTaskComments() {
        return TaskComments;
    }

    public void setTaskComments(com.syrevel.bo.entitys.newtask.TaskComment[] taskComments) {
        TaskComments = taskComments;
    }

    /**
     * Reads the boolean TKProjectId field declared below, which is separate from the String
     * TKProjectUserId; both are saved into the cached JSON under their own names.
     */
    public boolean isTKProjectId() {
        return TKProjectId;
    }

    public void setTKProjectId(boolean TKProjectId) {
        this.TKProjectId = TKProjectId;
    }

    public boolean isProjectTask() {
        return IsProjectTask;
    }

    public void setProjectTask(boolean projectTask) {
        IsProjectTask = projectTask;
    }

    private boolean TKProjectId;

    public String getManagerImg() {
        return ManagerImg;
    }

    public void setManagerImg(String managerImg) {
        ManagerImg = managerImg;
    }

    public String getManagerId() {
        return ManagerId;
    }

    public void setManagerId(String managerId) {
        ManagerId = managerId;
    }

    public String getCreatorId() {
        return CreatorId;
    }

    public void setCreatorId(String creatorId) {
        CreatorId = creatorId;
    }

    public int getCreatorRank() {
        return CreatorRank;
    }

    public void setCreatorRank(int creatorRank) {
        CreatorRank = creatorRank;
    }

    public int getManagerRank() {
        return ManagerRank;
    }

    public void setManagerRank(int managerRank) {
        ManagerRank = managerRank;
    }

    public TaskUser[] getTaskFinishUser() {
        return TaskFinishUser;
    }

    public void setTaskFinishUser(TaskUser[] taskFinishUser) {
        TaskFinishUser = taskFinishUser;
    }

    public int getTaskImportance() {
        return TaskImportance;
    }

    public void setTaskImportance(int taskImportance) {
        TaskImportance = taskImportance;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        TaskId = taskId;
    }

    /**
     * Second name for TaskTitle; getTaskTitle returns the same value.
     */
    public String getTitle() {
        return TaskTitle;
    }

    public void setTitle(String title) {
        TaskTitle = title;
    }

    /**
     * Second name for CreateDate, matching getCreateDate.
     */
    public String getCreateTime() {
        return CreateDate;
    }

    public void setCreateTime(String createTime) {
        CreateDate = createTime;
    }

    /**
     * Second name for UpdateDate, so changes here also change the modifytime value the cache
     * stores.
     */
    public String getUpdateTime() {
        return UpdateDate;
    }

    public void setUpdateTime(String updateTime) {
        UpdateDate = updateTime;
    }

    public String getDeadLine() {
        return Deadline;
    }

    public void setDeadLine(String deadLine) {
        Deadline = deadLine;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public String getManager() {
        return Manager;
    }

    public void setManager(String manager) {
        Manager = manager;
    }

    /**
     * Returns the Actors array; there is no field called TaskUser.
     */
    public TaskUser[] getTaskUser() {
        return Actors;
    }

    public void setTaskUser(TaskUser[] taskUsers) {
        Actors = taskUsers;
    }

    public TaskLink getTaskLink() {
        return TaskLink;
    }

    public void setTaskLink(TaskLink taskLink) {
        TaskLink = taskLink;
    }

    public ParentTask getParentTask() {
        return ParentTask;
    }

    public void setParentTask(ParentTask parentTask) {
        ParentTask = parentTask;
    }

    /**
     * Singular alias of getChildTasks over the same ChildTasks array.
     */
    public com.syrevel.bo.entitys.newtask.ChildTask[] getChildTask() {
        return ChildTasks;
    }

    /**
     * Writes the same ChildTasks field as setChildTasks, so whichever setter runs last wins.
     */
    public void setChildTask(com.syrevel.bo.entitys.newtask.ChildTask[] childTask) {
        this.ChildTasks = childTask;
    }

    /**
     * Singular alias of getTaskComments; both return the same TaskComments array.
     */
    public com.syrevel.bo.entitys.newtask.TaskComment[] getTaskComment() {
        return TaskComments;
    }

    /**
     * Takes the short TaskComment type, the same class as the qualified name in getTaskComment.
     */
    public void setTaskComment(TaskComment[] taskComment) {
        this.TaskComments = taskComment;
    }

    public boolean isHasNew() {
        return HasNew;
    }

    public void setHasNew(boolean hasNew) {
        HasNew = hasNew;
    }

    /**
     * No range check: negative values are stored as given.
     */
    public int getExtendedDays() {
        return ExtendedDays;
    }

    public void setExtendedDays(int extendedDays) {
        ExtendedDays = extendedDays;
    }

    public boolean isChecked() {
        return IsChecked;
    }

    public void setChecked(boolean checked) {
        IsChecked = checked;
    }

    public String getFinishedDate() {
        return FinishedDate;
    }

    public void setFinishedDate(String finishedDate) {
        FinishedDate = finishedDate;
    }

    public boolean isDeleted() {
        return IsDeleted;
    }

    public void setDeleted(boolean deleted) {
        IsDeleted = deleted;
    }

    public String getModuleId() {
        return ModuleId;
    }

    public void setModuleId(String moduleId) {
        ModuleId = moduleId;
    }

    /**
     * The parameter is named taskType but it writes EnumTaskType.
     */
    public int getEnumTaskType() {
        return EnumTaskType;
    }

    public void setEnumTaskType(int taskType) {
        EnumTaskType = taskType;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String sourceType) {
        SourceType = sourceType;
    }

    public boolean isUnLock() {
        return IsUnLock;
    }

    public void setUnLock(boolean unLock) {
        IsUnLock = unLock;
    }

    public String getPreTaskId() {
        return PreTaskId;
    }

    public void setPreTaskId(String preTaskId) {
        PreTaskId = preTaskId;
    }

    public String getPreStatus() {
        return PreStatus;
    }

    public void setPreStatus(String preStatus) {
        PreStatus = preStatus;
    }

    public String getTaskTypeName() {
        return TaskTypeName;
    }

    public void setTaskTypeName(String taskTypeName) {
        TaskTypeName = taskTypeName;
    }

    public List<ImgUrlsBean> getTitleImgUrls() {
        return TitleImgUrls;
    }

    public void setTitleImgUrls(List<ImgUrlsBean> titleImgUrls) {
        TitleImgUrls = titleImgUrls;
    }

    public String getTaskTypeId() {
        return TaskTypeId;
    }

    public void setTaskTypeId(String taskTypeId) {
        TaskTypeId = taskTypeId;
    }

    public int getSubmitType() {
        return SubmitType;
    }

    public void setSubmitType(int submitType) {
        SubmitType = submitType;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getTABLEConditionID() {
        return TABLEConditionID;
    }

    public void setTABLEConditionID(String TABLEConditionID) {
        this.TABLEConditionID = TABLEConditionID;
    }

    public int getSubmitImg() {
        return SubmitImg;
    }

    public void setSubmitImg(int submitImg) {
        SubmitImg = submitImg;
    }

    public int getSubmitTab() {
        return SubmitTab;
    }

    public void setSubmitTab(int submitTab) {
        SubmitTab = submitTab;
    }

    public boolean isTabConditionCheck() {
        return IsTabConditionCheck;
    }

    public void setTabConditionCheck(boolean tabConditionCheck) {
        IsTabConditionCheck = tabConditionCheck;
    }


    /**
     * Declared static so it carries no reference to an enclosing Task, and Gson can create it on
     * its own while filling the TaskImgs list of a cached task.
     */
    public static class TaskImgs implements Serializable {

        private String IMGID;
        private String TaskId;
        private String Extension;
        /**
         * Stored as a float, so large or fractional sizes keep only about seven significant
         * digits.
         */
        private float FileSize;
        /**
         * SmallUrl, MidUrl and OriginalUrl are three independent strings; nothing here derives one
         * from another.
         */
        private String SmallUrl;
        private String MidUrl;
        private String OriginalUrl;
        private String OwnerId;

        public String getIMGID() {
            return IMGID;
        }

        public void setIMGID(String IMGID) {
            this.IMGID = IMGID;
        }

        public String getTaskId() {
            return TaskId;
        }

        public void setTaskId(String taskId) {
            TaskId = taskId;
        }

        public String getExtension() {
            return Extension;
        }

        public void setExtension(String extension) {
            Extension = extension;
        }

        public float getFileSize() {
            return FileSize;
        }

        public void setFileSize(float fileSize) {
            FileSize = fileSize;
        }

        public String getSmallUrl() {
            return SmallUrl;
        }

        public void setSmallUrl(String smallUrl) {
            SmallUrl = smallUrl;
        }

        public String getMidUrl() {
            return MidUrl;
        }

        public void setMidUrl(String midUrl) {
            MidUrl = midUrl;
        }

        public String getOriginalUrl() {
            return OriginalUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            OriginalUrl = originalUrl;
        }

        public String getOwnerId() {
            return OwnerId;
        }

        public void setOwnerId(String ownerId) {
            OwnerId = ownerId;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String addDate) {
            AddDate = addDate;
        }

        /**
         * Declared after their accessors, which Java allows; they go into the JSON like the fields
         * above.
         */
        private String UserId;
        private String AddDate;

    }
}
