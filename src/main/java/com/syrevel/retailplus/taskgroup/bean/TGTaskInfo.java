/*
 * Details one task of a group: its id, group id, description, type id and name, begin and end
 * time, and a StoreTasksBean per store with that store's task id, name, status and unlock flag.
 * The outer fields and the store list are filled independently, and nothing checks that each store
 * entry belongs to this task.
 */
package com.syrevel.retailplus.taskgroup.bean;

import java.util.List;

public class TGTaskInfo {

    /**
     * Id : string
     * TaskGroupId : string
     * TaskDesc : string
     * TaskTypeId : string
     * TaskTypeName : string
     * BeginTime : string
     * EndTime : string
     * StoreTasks : [{"TaskId":"string","StoreName":"string","TaskStatus":"integer","TaskStatusName":"string","IsUnLock":"bool"}]
     */

    private String Id;
    private String TaskGroupId;
    private String TaskDesc;
    private String TaskTypeId;
    private String TaskTypeName;
    private String BeginTime;
    private String EndTime;
    /**
     * StoreTasks starts null and is returned by reference, so iterating code must handle null and
     * will see later edits to the list.
     */
    private List<StoreTasksBean> StoreTasks;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTaskGroupId() {
        return TaskGroupId;
    }

    public void setTaskGroupId(String taskGroupId) {
        TaskGroupId = taskGroupId;
    }

    public String getTaskDesc() {
        return TaskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        TaskDesc = taskDesc;
    }

    public String getTaskTypeId() {
        return TaskTypeId;
    }

    public void setTaskTypeId(String taskTypeId) {
        TaskTypeId = taskTypeId;
    }

    public String getTaskTypeName() {
        return TaskTypeName;
    }

    public void setTaskTypeName(String taskTypeName) {
        TaskTypeName = taskTypeName;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public List<StoreTasksBean> getStoreTasks() {
        return StoreTasks;
    }

    public void setStoreTasks(List<StoreTasksBean> storeTasks) {
        StoreTasks = storeTasks;
    }

    /**
     * StoreTasksBean shares a task id, status, status name and unlock flag with TGStoreTask, but
     * the types are unrelated, so data moves between them only by copying fields.
     */
    public static class StoreTasksBean {
        /**
         * TaskId : string
         * StoreName : string
         * TaskStatus : integer
         * TaskStatusName : string
         * IsUnLock : bool
         */

        private String TaskId;
        private String StoreName;
        /**
         * TaskStatus is an int code that defaults to 0; TaskStatusName is its separately set text.
         */
        private int TaskStatus;

        /**
         * As in TGStoreTask, isUnLock and setUnLock make JavaBeans naming read this flag as a
         * property called unLock.
         */
        public boolean isUnLock() {
            return IsUnLock;
        }

        public void setUnLock(boolean unLock) {
            IsUnLock = unLock;
        }

        private String TaskStatusName;
        private boolean IsUnLock;

        public String getTaskId() {
            return TaskId;
        }

        public void setTaskId(String taskId) {
            TaskId = taskId;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String storeName) {
            StoreName = storeName;
        }

        public int getTaskStatus() {
            return TaskStatus;
        }

        public void setTaskStatus(int taskStatus) {
            TaskStatus = taskStatus;
        }

        public String getTaskStatusName() {
            return TaskStatusName;
        }

        public void setTaskStatusName(String taskStatusName) {
            TaskStatusName = taskStatusName;
        }
    }
}
