/*
 * Wraps a single TaskId string in one serializable getter and setter pair.
 */
package com.syrevel.bo.entitys.bvisiting;

import java.io.Serializable;

public class TaskIdData implements Serializable {

    private String TaskId;

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        TaskId = taskId;
    }
}
