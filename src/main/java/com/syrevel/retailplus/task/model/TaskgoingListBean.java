/*
 * Gathers the parameters of a paged task list query: page index and size, a request type code,
 * search text and a list of task type ids to filter on.
 */
package com.syrevel.retailplus.task.model;

import java.util.List;

public class TaskgoingListBean {
    private int PageIndex;
    private int PageSize;
    private int TKRequestType;
    private String SearchVal;
    private List<String> TaskTypeIds;

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getTKRequestType() {
        return TKRequestType;
    }

    public void setTKRequestType(int TKRequestType) {
        this.TKRequestType = TKRequestType;
    }

    public String getSearchVal() {
        return SearchVal;
    }

    public void setSearchVal(String searchVal) {
        SearchVal = searchVal;
    }

    public List<String> getTaskTypeIds() {
        return TaskTypeIds;
    }

    /**
     * Keeps the given list reference as it is; null and empty lists are both stored without any
     * check.
     */
    public void setTaskTypeIds(List<String> taskTypeIds) {
        TaskTypeIds = taskTypeIds;
    }
}
