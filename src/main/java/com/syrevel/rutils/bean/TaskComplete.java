/*
 * Carries task completion figures: a total count, completed, not-completed and overdue counts, and
 * a list of IDs for tasks not completed. The counts are stored separately, so nothing here keeps
 * them consistent with each other or with the list size.
 */
package com.syrevel.rutils.bean;

import java.util.List;

/**
 * 完成率---任務完成率
 */
public class TaskComplete {
    private int TaskAllCount;
    private int CompleteTaskCount;
    private int NotCompleteTaskCount;
    private int OverdueTaskCount;
    private List<String> NotComTaskIdList;

    public int getTaskAllCount() {
        return TaskAllCount;
    }

    public void setTaskAllCount(int taskAllCount) {
        TaskAllCount = taskAllCount;
    }

    public int getCompleteTaskCount() {
        return CompleteTaskCount;
    }

    public void setCompleteTaskCount(int completeTaskCount) {
        CompleteTaskCount = completeTaskCount;
    }

    public int getNotCompleteTaskCount() {
        return NotCompleteTaskCount;
    }

    public void setNotCompleteTaskCount(int notCompleteTaskCount) {
        NotCompleteTaskCount = notCompleteTaskCount;
    }

    public int getOverdueTaskCount() {
        return OverdueTaskCount;
    }

    public void setOverdueTaskCount(int overdueTaskCount) {
        OverdueTaskCount = overdueTaskCount;
    }

    public List<String> getNotComTaskIdList() {
        return NotComTaskIdList;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getNotComTaskIdList. The field stays null until this is called.
     */
    public void setNotComTaskIdList(List<String> notComTaskIdList) {
        NotComTaskIdList = notComTaskIdList;
    }
}
