/*
 * Describes one issue recorded against a standard item: its id, a title, three task counts, and
 * its images as BVIssueImageListBean entries. It sits in BVDetailListBean's issue list.
 */
package com.module.retail.bean;

import java.util.List;

/**
 * @Description : 标准项 问题点实体类
 */
@Deprecated
public class BVIssueListBean {

    private String IssueId;
    private String Title;
    /**
     * The task counts are Strings, not ints, so callers must parse them before comparing or
     * adding, as with a CompleteTaskCount of "3" against a TaskCount of "5"; nothing here checks
     * that completed plus timed-out stays within the total.
     */
    private String TaskCount;
    private String CompleteTaskCount;
    private String TimeoutTaskCount;
    private List<BVIssueImageListBean> BVIssueImgList;

    public String getIssueId() {
        return IssueId;
    }

    public void setIssueId(String issueId) {
        IssueId = issueId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTaskCount() {
        return TaskCount;
    }

    public void setTaskCount(String taskCount) {
        TaskCount = taskCount;
    }

    public String getCompleteTaskCount() {
        return CompleteTaskCount;
    }

    public void setCompleteTaskCount(String completeTaskCount) {
        CompleteTaskCount = completeTaskCount;
    }

    public String getTimeoutTaskCount() {
        return TimeoutTaskCount;
    }

    public void setTimeoutTaskCount(String timeoutTaskCount) {
        TimeoutTaskCount = timeoutTaskCount;
    }

    public List<BVIssueImageListBean> getBVIssueImgList() {
        return BVIssueImgList;
    }

    public void setBVIssueImgList(List<BVIssueImageListBean> BVIssueImgList) {
        this.BVIssueImgList = BVIssueImgList;
    }
}
