/*
 * Holds a problem analysis summary: two counts and a list of per-category entries. Each value is
 * stored and returned through a plain getter and setter, with no checks or derived values.
 */
package com.module.retail.bean;

import java.util.List;

/**
 * 问题分析
 */

public class ProblemAnalysisBean {

    private int BVInfoCount;
    private int IssueCount;
    /**
     * Null until set. The getter hands back the stored list itself.
     */
    private List<PABVCateListBean> BVCateList;

    public int getBVInfoCount() {
        return BVInfoCount;
    }

    public void setBVInfoCount(int BVInfoCount) {
        this.BVInfoCount = BVInfoCount;
    }

    public int getIssueCount() {
        return IssueCount;
    }

    public void setIssueCount(int IssueCount) {
        this.IssueCount = IssueCount;
    }

    public List<PABVCateListBean> getBVCateList() {
        return BVCateList;
    }

    public void setBVCateList(List<PABVCateListBean> BVCateList) {
        this.BVCateList = BVCateList;
    }

}
