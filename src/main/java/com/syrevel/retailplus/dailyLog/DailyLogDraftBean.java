/*
 * Holds one daily log draft: a number, a title, a tag, a list of users, lists of local paths, file
 * ids and upload records, and per-form counts in FormInfo. Every member is a plain field with a
 * getter and setter and no checks. Each field stays null, or 0 for the counts, until it is set.
 */
package com.syrevel.retailplus.dailyLog;

import com.syrevel.bo.entitys.NewHandoverbook.LogBookTag;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookUser;
import com.syrevel.bo.entitys.NewVisual.UploadFileMo;

import java.util.List;

/**
 * 日志草稿箱的数据源
 */
public class DailyLogDraftBean {
    private String number;
    private String title;
    private LogBookTag mLogBookTag;
    private List<LogBookUser> mListUserDetail;
    private List<String> listLocalPath;
    private List<String> listFileIds;
    private List<FormInfo> formInfoList;
    private List<UploadFileMo> upLoadFileMoFiles;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Getters return the stored list itself rather than a copy, so a caller that edits the
     * returned list edits the draft.
     */
    public List<UploadFileMo> getUpLoadFileMoFiles() {
        return upLoadFileMoFiles;
    }

    public void setUpLoadFileMoFiles(List<UploadFileMo> upLoadFileMoFiles) {
        this.upLoadFileMoFiles = upLoadFileMoFiles;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LogBookTag getmLogBookTag() {
        return mLogBookTag;
    }

    public void setmLogBookTag(LogBookTag mLogBookTag) {
        this.mLogBookTag = mLogBookTag;
    }

    public List<LogBookUser> getmListUserDetail() {
        return mListUserDetail;
    }

    public void setmListUserDetail(List<LogBookUser> mListUserDetail) {
        this.mListUserDetail = mListUserDetail;
    }

    public List<String> getListLocalPath() {
        return listLocalPath;
    }

    public void setListLocalPath(List<String> listLocalPath) {
        this.listLocalPath = listLocalPath;
    }

    public List<String> getListFileIds() {
        return listFileIds;
    }

    public void setListFileIds(List<String> listFileIds) {
        this.listFileIds = listFileIds;
    }

    public List<FormInfo> getFormInfoList() {
        return formInfoList;
    }

    public void setFormInfoList(List<FormInfo> formInfoList) {
        this.formInfoList = formInfoList;
    }

    /**
     * Counts for one form in the draft, identified by formId; both counts start at 0 and are only
     * changed through their setters.
     */
    public static class FormInfo {
        private String formId;
        private int userFromCount;
        private int tobeAddCount;

        public String getFormId() {
            return formId;
        }

        public void setFormId(String formId) {
            this.formId = formId;
        }

        public int getUserFromCount() {
            return userFromCount;
        }

        public void setUserFromCount(int userFromCount) {
            this.userFromCount = userFromCount;
        }

        public int getTobeAddCount() {
            return tobeAddCount;
        }

        public void setTobeAddCount(int tobeAddCount) {
            this.tobeAddCount = tobeAddCount;
        }
    }
}
