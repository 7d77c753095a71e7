/*
 * Holds one page as two plain values: Total, a count set by the caller, and Rows, the Task items;
 * nothing here checks that Total matches the list size.
 */
package com.syrevel.retailplus.task.model;

import com.syrevel.bo.entitys.newtask.Task;

import java.util.List;

/**
 * One page of ongoing tasks as answered by TaskNew/GetGoingTask.
 */
public class TaskGoingListModel {
    private int Total;
    private List<Task> Rows;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public List<Task> getRows() {
        return Rows;
    }

    public void setRows(List<Task> rows) {
        Rows = rows;
    }
}
