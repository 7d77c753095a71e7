/*
 * Holds one page of a project list: a total Count, a breakdown of counts by status in
 * StatusListBean rows, and one DataBean per project. There is no logic. Every setter stores its
 * argument and every getter returns it unchanged, so the lists stay null until they are set and
 * callers must check for that. Field names keep their capitalised spelling, and in places the
 * accessor names follow them rather than the usual bean pattern, so any code relying on name-based
 * mapping must match those exact names.
 */
package com.syrevel.retailplus.vm;

import java.util.List;

public class VMProjectList {

    /**
     * Total kept as a plain int; nothing here ties it to the size of Data.
     */
    private int Count;
    private List<StatusListBean> StatusList;
    private List<DataBean> Data;

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public List<StatusListBean> getStatusList() {
        return StatusList;
    }

    public void setStatusList(List<StatusListBean> StatusList) {
        this.StatusList = StatusList;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One status code with its count; nothing here defines the codes or checks that the counts add
     * up to Count.
     */
    public static class StatusListBean {
        private int Status;
        private int Count;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }
    }

    public static class DataBean {
        private String ProjectId;
        private String ProjectName;
        private String ProjectDesc;
        private String DeadLine;
        private String AddDate;
        private boolean IsLimitTopicUploadCount;
        private String AddUserName;
        /**
         * Per-project tallies stored as given; no method here derives one from another or checks
         * that they stay in range.
         */
        private int CompletedCount;
        private int VMCount;
        private int WaitSubmitCount;
        /**
         * Both rates are kept as strings, so any number formatting or parsing is left to the code
         * that fills or reads them.
         */
        private String SubmissionRate;
        private String CompletionRate;
        private int SubmitCount;

        public String getSubmissionRate() {
            return SubmissionRate;
        }

        public void setSubmissionRate(String submissionRate) {
            SubmissionRate = submissionRate;
        }

        public String getCompletionRate() {
            return CompletionRate;
        }

        public void setCompletionRate(String completionRate) {
            CompletionRate = completionRate;
        }

        public int getSubmitCount() {
            return SubmitCount;
        }

        public void setSubmitCount(int submitCount) {
            SubmitCount = submitCount;
        }

        public int getPoco_rn() {
            return poco_rn;
        }

        public void setPoco_rn(int poco_rn) {
            this.poco_rn = poco_rn;
        }

        /**
         * Like AddUserRank and Status, this field is declared after its accessors; where a field
         * sits among the members has no effect on behaviour.
         */
        private int poco_rn;

        public String getProjectId() {
            return ProjectId;
        }

        public void setProjectId(String ProjectId) {
            this.ProjectId = ProjectId;
        }

        public String getProjectName() {
            return ProjectName;
        }

        public void setProjectName(String ProjectName) {
            this.ProjectName = ProjectName;
        }

        public String getProjectDesc() {
            return ProjectDesc;
        }

        public void setProjectDesc(String ProjectDesc) {
            this.ProjectDesc = ProjectDesc;
        }

        public String getDeadLine() {
            return DeadLine;
        }

        public void setDeadLine(String DeadLine) {
            this.DeadLine = DeadLine;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String AddDate) {
            this.AddDate = AddDate;
        }

        /**
         * The doubled Is comes from building the getter name on the field name
         * IsLimitTopicUploadCount.
         */
        public boolean isIsLimitTopicUploadCount() {
            return IsLimitTopicUploadCount;
        }

        public void setIsLimitTopicUploadCount(boolean IsLimitTopicUploadCount) {
            this.IsLimitTopicUploadCount = IsLimitTopicUploadCount;
        }

        public String getAddUserName() {
            return AddUserName;
        }

        public void setAddUserName(String AddUserName) {
            this.AddUserName = AddUserName;
        }

        public int getAddUserRank() {
            return AddUserRank;
        }

        public void setAddUserRank(int AddUserRank) {
            this.AddUserRank = AddUserRank;
        }

        /**
         * Despite the is prefix, this returns the int Status, and there is no getStatus, so
         * callers must use this name.
         */
        public int isStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        private int AddUserRank;

        public int getCompletedCount() {
            return CompletedCount;
        }

        public void setCompletedCount(int completedCount) {
            CompletedCount = completedCount;
        }

        public int getVMCount() {
            return VMCount;
        }

        public void setVMCount(int vMCount) {
            VMCount = vMCount;
        }

        public int getWaitSubmitCount() {
            return WaitSubmitCount;
        }

        public void setWaitSubmitCount(int waitSubmitCount) {
            WaitSubmitCount = waitSubmitCount;
        }

        private int Status;
    }
}
