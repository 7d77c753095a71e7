/*
 * Pairs a task group status code with its display name and the number of task groups in that
 * status; the sample above gives code 0 the label 全部 (all). The class only stores these three
 * values.
 */
package com.syrevel.retailplus.taskgroup.bean;

public class TaskGroupStatus {

    /**
     * StatusName : 全部
     * Status : 0
     * TaskGroupCount : 0
     */

    private String StatusName;
    private int Status;
    private int TaskGroupCount;

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String StatusName) {
        this.StatusName = StatusName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getTaskGroupCount() {
        return TaskGroupCount;
    }

    public void setTaskGroupCount(int TaskGroupCount) {
        this.TaskGroupCount = TaskGroupCount;
    }

}
