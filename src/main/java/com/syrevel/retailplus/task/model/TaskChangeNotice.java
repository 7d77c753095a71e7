/*
 * Carries a task id together with a whole number of days, held in a mutable bean with one getter
 * and setter per field.
 */
package com.syrevel.retailplus.task.model;

public class TaskChangeNotice {

    private String TaskId;
    private int NoticeBeforExpiryDays;

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String TaskId) {
        this.TaskId = TaskId;
    }

    public int getNoticeBeforExpiryDays() {
        return NoticeBeforExpiryDays;
    }

    public void setNoticeBeforExpiryDays(int NoticeBeforExpiryDays) {
        this.NoticeBeforExpiryDays = NoticeBeforExpiryDays;
    }
}
