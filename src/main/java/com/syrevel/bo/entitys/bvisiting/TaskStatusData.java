/*
 * Pairs a TaskId with an int TaskStatus. The status is stored as given, with no range check, and
 * reads 0 until set.
 */
package com.syrevel.bo.entitys.bvisiting;

import java.io.Serializable;

public class TaskStatusData implements Serializable {

    private String TaskId;
    private int TaskStatus;

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        TaskId = taskId;
    }

    public int getTaskStatus() {
        return TaskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        TaskStatus = taskStatus;
    }
}
