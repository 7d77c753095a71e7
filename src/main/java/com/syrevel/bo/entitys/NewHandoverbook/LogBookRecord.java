/*
 * Holds one log entry as a data bean: subject, author and store ids, timestamps kept as strings,
 * counters and flags, attached forms, images and docs, and the user lists for likes, reads,
 * recipients and replies. It extends BaseObject and is Serializable. Beyond that, it has only
 * getters and setters, each of which stores or returns exactly what it is given, arrays and lists
 * included, with no copying or checks. LogbookCacheService turns whole records into JSON with a
 * default Gson and reads them back. As a result, the field names themselves, capitals included,
 * are the JSON keys of the cached rows, and renaming a field stops old cached rows from filling
 * it.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import com.syrevel.bo.BaseObject;

import java.io.Serializable;
import java.util.List;

/**
 * 实体类：日志内容
 */
public class LogBookRecord extends BaseObject implements Serializable {

    /**
     * Null until set. The getter returns this same list, so edits made through it change the
     * record, and Gson stores it under the key Forms.
     */
    private List<FormBean> Forms;

    /**
     * LogbookCacheService writes this as the createtime column when a record is first cached.
     * queryLogBookRecord orders by that column newest first, so the way these strings compare
     * decides the order of cached records.
     */
    private String AddDate;
    /**
     * When true, LogbookCacheService deletes an already cached copy of this record, or skips
     * caching it if no copy exists yet.
     */
    private boolean IsDeleted;
    /**
     * These user and reply arrays stay null when never set or absent from the JSON, not empty, so
     * callers must check for null before iterating.
     */
    private LogBookUser[] LogBookLikeUserList;
    private LogBookReply[] LogBookReplyList;
    private LogBookUser[] LogBookReadUserList;
    private String OwnerId;
    /**
     * A plain int counter that reads 0 when never set. Nothing here keeps it in step with the
     * length of LogBookReadUserList.
     */
    private int ReadCount;
    private String StoreId;
    private String UserId;
    private String UserName;
    /**
     * Acts as the record's key in the cache: it is saved as logBookRecordId and used to find,
     * update and delete the cached row. It has to be set before a record is passed to
     * LogbookCacheService.
     */
    private String TimeLineId;
    private String Subject;
    private boolean Read;
    private boolean Favorite;
    private Image[] Images;
    private LogBookUser UserDetail;
    private String TemplateId;
    private boolean IsTemplate;
    /**
     * Like ReadCount, it is not derived from LogBookLikeUserList, so whoever fills the record has
     * to set both.
     */
    private int LikeCount;
    private int DeleteOperationStatus;
    /**
     * The only field starting in lowercase, so its JSON key is date, unlike the capitalised keys
     * of every other field here.
     */
    private String date;
    private String UpdateDate;
    private String TagId;
    private String TagDesc;
    private LogBookUser[] LogBookToUserList;
    private Doc[] Docs;

    public int getDeleteOperationStatus() {
        return DeleteOperationStatus;
    }

    public void setDeleteOperationStatus(int deleteOperationStatus) {
        DeleteOperationStatus = deleteOperationStatus;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    /**
     * Gson works on fields, not on these accessors, so the JSON key stays IsTemplate even though
     * the accessor pair is named isTemplate and setTemplate.
     */
    public boolean isTemplate() {
        return IsTemplate;
    }

    public void setTemplate(boolean template) {
        IsTemplate = template;
    }

    public List<FormBean> getForms() {
        return Forms;
    }

    public void setForms(List<FormBean> forms) {
        Forms = forms;
    }

    public String getTimeLineId() {
        return TimeLineId;
    }

    public void setTimeLineId(String timeLineId) {
        TimeLineId = timeLineId;
    }

    public LogBookUser getUserDetail() {
        return UserDetail;
    }

    public void setUserDetail(LogBookUser userDetail) {
        UserDetail = userDetail;
    }

    public Image[] getImages() {
        return Images;
    }

    public void setImages(Image[] images) {
        Images = images;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int readCount) {
        ReadCount = readCount;
    }

    public LogBookReply[] getLogBookReplyList() {
        return LogBookReplyList;
    }

    public void setLogBookReplyList(LogBookReply[] logBookReplyList) {
        LogBookReplyList = logBookReplyList;
    }

    public LogBookUser[] getLogBookLikeUserList() {
        return LogBookLikeUserList;
    }

    public void setLogBookLikeUserList(LogBookUser[] logBookLikeUserList) {
        LogBookLikeUserList = logBookLikeUserList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public boolean isRead() {
        return Read;
    }

    public void setRead(boolean read) {
        Read = read;
    }

    public boolean isFavorite() {
        return Favorite;
    }

    public void setFavorite(boolean favorite) {
        Favorite = favorite;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String ownerId) {
        OwnerId = ownerId;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    /**
     * The JSON key for this flag is IsDeleted, taken from the field rather than from the isDeleted
     * and setDeleted accessor names.
     */
    public boolean isDeleted() {
        return IsDeleted;
    }

    public void setDeleted(boolean deleted) {
        IsDeleted = deleted;
    }

    public String getTagId() {
        return TagId;
    }

    public void setTagId(String tagId) {
        TagId = tagId;
    }

    public String getTagDesc() {
        return TagDesc;
    }

    public void setTagDesc(String tagDesc) {
        TagDesc = tagDesc;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public LogBookUser[] getLogBookReadUserList() {
        return LogBookReadUserList;
    }

    public void setLogBookReadUserList(LogBookUser[] logBookReadUserList) {
        LogBookReadUserList = logBookReadUserList;
    }

    public LogBookUser[] getLogBookToUserList() {
        return LogBookToUserList;
    }

    public void setLogBookToUserList(LogBookUser[] logBookToUserList) {
        LogBookToUserList = logBookToUserList;
    }

    public Doc[] getDocs() {
        return Docs;
    }

    public void setDocs(Doc[] docs) {
        Docs = docs;
    }


    /**
     * One form attached to a record, stored by Gson as an element of the Forms list inside the
     * record's JSON. Its fields are declared in between the accessors; that placement does not
     * change their JSON keys.
     */
    public static class FormBean implements Serializable {
        private String OrgTimeLineAddDate;
        /**
         * Kept apart from the enclosing record's TimeLineId; nothing in this class ties the two
         * values together.
         */
        private String TimeLineId;

        public String getTemplateFormId() {
            return TemplateFormId;
        }

        public void setTemplateFormId(String templateFormId) {
            TemplateFormId = templateFormId;
        }

        private String TemplateFormId;
        /**
         * SupplementCount and CooperationStatus are primitive ints, so they read 0 when missing.
         */
        private int SupplementCount;
        private int CooperationStatus;
        private String SupplementTimeLineId;
        private String SupplementTimeLineFormId;
        public int getSupplementCount() {
            return SupplementCount;
        }

        public void setSupplementCount(int supplementCount) {
            SupplementCount = supplementCount;
        }

        public int getCooperationStatus() {
            return CooperationStatus;
        }

        public void setCooperationStatus(int cooperationStatus) {
            CooperationStatus = cooperationStatus;
        }

        public String getSupplementTimeLineId() {
            return SupplementTimeLineId;
        }

        public void setSupplementTimeLineId(String supplementTimeLineId) {
            SupplementTimeLineId = supplementTimeLineId;
        }

        public String getSupplementTimeLineFormId() {
            return SupplementTimeLineFormId;
        }

        public void setSupplementTimeLineFormId(String supplementTimeLineFormId) {
            SupplementTimeLineFormId = supplementTimeLineFormId;
        }


        public String getOrgTimeLineAddDate() {
            return OrgTimeLineAddDate;
        }

        public void setOrgTimeLineAddDate(String orgTimeLineAddDate) {
            OrgTimeLineAddDate = orgTimeLineAddDate;
        }

        public String getOrgTimeLineUserId() {
            return OrgTimeLineUserId;
        }

        public void setOrgTimeLineUserId(String orgTimeLineUserId) {
            OrgTimeLineUserId = orgTimeLineUserId;
        }

        public String getOrgTimeLineUserName() {
            return OrgTimeLineUserName;
        }

        public void setOrgTimeLineUserName(String orgTimeLineUserName) {
            OrgTimeLineUserName = orgTimeLineUserName;
        }

        public String getOrgTimeLineIsDeleted() {
            return OrgTimeLineIsDeleted;
        }

        public void setOrgTimeLineIsDeleted(String orgTimeLineIsDeleted) {
            OrgTimeLineIsDeleted = orgTimeLineIsDeleted;
        }

        private String OrgTimeLineUserId;
        private String OrgTimeLineUserName;
        /**
         * Typed as String, unlike the record's boolean IsDeleted, so any check on it has to
         * compare text.
         */
        private String OrgTimeLineIsDeleted;

        public String getTimeLineFormId() {
            return TimeLineFormId;
        }

        public void setTimeLineFormId(String timeLineFormId) {
            TimeLineFormId = timeLineFormId;
        }

        public String getTimeLineId() {
            return TimeLineId;
        }

        public void setTimeLineId(String timeLineId) {
            TimeLineId = timeLineId;
        }

        private String TimeLineFormId;

        /**
         * FormId, SubmitType and CommitCount are Integer objects and stay null when missing.
         * Unboxing one of them into an int without a null check throws NullPointerException.
         */
        private Integer FormId;
        private Integer SubmitType;
        private String FormName;
        private Integer CommitCount;

        public Integer getFormId() {
            return FormId;
        }

        public void setFormId(Integer FormId) {
            this.FormId = FormId;
        }

        public Integer getSubmitType() {
            return SubmitType;
        }

        public void setSubmitType(Integer SubmitType) {
            this.SubmitType = SubmitType;
        }

        public String getFormName() {
            return FormName;
        }

        public void setFormName(String FormName) {
            this.FormName = FormName;
        }

        public Integer getCommitCount() {
            return CommitCount;
        }

        public void setCommitCount(Integer CommitCount) {
            this.CommitCount = CommitCount;
        }

    }
}
