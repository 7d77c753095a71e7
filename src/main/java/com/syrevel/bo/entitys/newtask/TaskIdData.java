/*
 * Wraps a single task id string with a getter and setter.
 */
package com.syrevel.bo.entitys.newtask;

public class TaskIdData {
    private String TaskId;

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        TaskId = taskId;
    }
}
