/*
 * Models one store that has timed-out tasks, together with the list of those tasks, for a list
 * that mixes two kinds of row. Both this class and the nested ExceedTaskInfosBean implement
 * MultiItemEntity from the BaseRecyclerViewAdapterHelper library, whose multi-type adapters read
 * getItemType to choose a row layout. The store returns 0 and each task returns 1, so store rows
 * and their task rows can sit in one flat list bound by a single adapter. Both levels carry a
 * TaskGroupStoreId field, so a task row holds the same kind of key as its store.
 */
package com.syrevel.retailplus.taskgroup.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TimeOutTask implements MultiItemEntity {
    /**
     * TaskGroupStoreId : null
     * StoreId : null
     * StoreName : null
     * ExceedTaskInfos : [{"TaskId":null,"TaskTitle":null,"StartTime":null,"Deadline":null,"FinishedDate":null,"UserName":null,"HeardImg":null,"Rank":0,"TaskStatus":0,"TaskStatusName":null,"ActorsCount":0,"FinishedCount":0,"TaskGroupStoreId":null,"IsActors":true}]
     */

    private String TaskGroupStoreId;
    private String StoreId;
    private String StoreName;
    /**
     * Null until set; the getter returns the stored list itself, so callers that add to or remove
     * from it change this object.
     */
    private List<ExceedTaskInfosBean> ExceedTaskInfos;

    public String getTaskGroupStoreId() {
        return TaskGroupStoreId;
    }

    public void setTaskGroupStoreId(String TaskGroupStoreId) {
        this.TaskGroupStoreId = TaskGroupStoreId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public List<ExceedTaskInfosBean> getExceedTaskInfos() {
        return ExceedTaskInfos;
    }

    public void setExceedTaskInfos(List<ExceedTaskInfosBean> ExceedTaskInfos) {
        this.ExceedTaskInfos = ExceedTaskInfos;
    }

    /**
     * 0 是门店项，1 是超时任务项
     */
    @Override
    public int getItemType() {
        // Fixed at 0 whatever the content, so every TimeOutTask is bound as a store row; adapters
        // keyed on these types rely on it staying different from the nested class's 1.
        return 0;
    }

    /**
     * Static, so a task entry exists independently of any TimeOutTask instance and can be placed
     * in the same row list as its store.
     */
    public static class ExceedTaskInfosBean implements MultiItemEntity {
        /**
         * TaskId : null
         * TaskTitle : null
         * StartTime : null
         * Deadline : null
         * FinishedDate : null
         * UserName : null
         * HeardImg : null
         * Rank : 0
         * TaskStatus : 0
         * TaskStatusName : null
         * ActorsCount : 0
         * FinishedCount : 0
         * TaskGroupStoreId : null
         * IsActors : true
         */

        private String TaskId;
        private String TaskTitle;
        private String StartTime;
        private String Deadline;
        private String FinishedDate;
        private String UserName;
        /**
         * HeardImg is spelled as in the sample keys above; keep the field name in step with them.
         */
        private String HeardImg;
        private int Rank;
        /**
         * TaskStatus and TaskStatusName are set independently; nothing here keeps the name
         * matching the code.
         */
        private int TaskStatus;
        private String TaskStatusName;
        /**
         * Stored as two separate ints with no check between them; for example 3 finished of 5
         * actors is kept as 5 and 3, and any ratio is left to the caller.
         */
        private int ActorsCount;
        private int FinishedCount;
        private String TaskGroupStoreId;
        /**
         * A boolean defaults to false when never set, while the sample shows true, so a missing
         * value reads as false.
         */
        private boolean IsActors;

        public String getTaskId() {
            return TaskId;
        }

        public void setTaskId(String TaskId) {
            this.TaskId = TaskId;
        }

        public String getTaskTitle() {
            return TaskTitle;
        }

        public void setTaskTitle(String TaskTitle) {
            this.TaskTitle = TaskTitle;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getDeadline() {
            return Deadline;
        }

        public void setDeadline(String Deadline) {
            this.Deadline = Deadline;
        }

        public String getFinishedDate() {
            return FinishedDate;
        }

        public void setFinishedDate(String FinishedDate) {
            this.FinishedDate = FinishedDate;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getHeardImg() {
            return HeardImg;
        }

        public void setHeardImg(String HeardImg) {
            this.HeardImg = HeardImg;
        }

        public int getRank() {
            return Rank;
        }

        public void setRank(int Rank) {
            this.Rank = Rank;
        }

        public int getTaskStatus() {
            return TaskStatus;
        }

        public void setTaskStatus(int TaskStatus) {
            this.TaskStatus = TaskStatus;
        }

        public String getTaskStatusName() {
            return TaskStatusName;
        }

        public void setTaskStatusName(String TaskStatusName) {
            this.TaskStatusName = TaskStatusName;
        }

        public int getActorsCount() {
            return ActorsCount;
        }

        public void setActorsCount(int ActorsCount) {
            this.ActorsCount = ActorsCount;
        }

        public int getFinishedCount() {
            return FinishedCount;
        }

        public void setFinishedCount(int FinishedCount) {
            this.FinishedCount = FinishedCount;
        }

        public boolean isIsActors() {
            return IsActors;
        }

        public void setIsActors(boolean IsActors) {
            this.IsActors = IsActors;
        }

        public String getTaskGroupStoreId() {
            return TaskGroupStoreId;
        }

        public void setTaskGroupStoreId(String TaskGroupStoreId) {
            this.TaskGroupStoreId = TaskGroupStoreId;
        }

        @Override
        public int getItemType() {
            // Always 1, marking a timed-out task row as distinct from the store row's 0.
            return 1;
        }
    }
}
