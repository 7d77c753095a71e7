/*
 * Pairs a numeric Status with a status name and a task count; nothing links Status to StatusName,
 * so both must be set together to stay consistent.
 */
package com.syrevel.retailplus.taskgroup.bean;

public class StoreTaskStatus {

    private String StatusName;
    private int Status;
    private int TaskCount;

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getTaskCount() {
        return TaskCount;
    }

    public void setTaskCount(int taskCount) {
        TaskCount = taskCount;
    }
}
