/*
 * Holds one task type: its id, a display name and an integer sort key, all set and read through
 * plain accessors with no checks.
 */
package com.syrevel.retailplus.task.model;

public class TaskTypeBean {

    private String TaskTypeId;
    private String Name;
    private int Sort;

    public String getTaskTypeId() {
        return TaskTypeId;
    }

    public void setTaskTypeId(String TaskTypeId) {
        this.TaskTypeId = TaskTypeId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }
}
