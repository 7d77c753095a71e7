/*
 * Describes one store within a project for the report task list: store and brand names, project
 * ids, two visit counters, the store's BVInfoListBean entries and whether its row is expanded.
 * Accessors read and write single fields directly, with no checks.
 */
package com.module.retail.bean;

import java.util.List;

public class ReportPageDataBean {

    private String StoreId;
    private String StoreName;
    private String BrandName;
    private String ProjectId;
    private String ProjectName;
    /**
     * Kept beside StoreId and ProjectId as its own string. Nothing here builds it from them.
     */
    private String ProjectStoreId;
    private int MinTimes;
    /**
     * MinTimes and SubmitTimes are kept apart. Nothing here compares them or derives a shortfall,
     * and both default to 0.
     */
    private int SubmitTimes;
    /**
     * Null until set. The getter returns the stored list, not a copy.
     */
    private List<BVInfoListBean> BVInfoList;
    /**
     * Starts collapsed, and setExpand is the only method that changes it.
     */
    private boolean isExpand = false;

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getProjectStoreId() {
        return ProjectStoreId;
    }

    public void setProjectStoreId(String ProjectStoreId) {
        this.ProjectStoreId = ProjectStoreId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String ProjectName) {
        this.ProjectName = ProjectName;
    }

    public int getMinTimes() {
        return MinTimes;
    }

    public void setMinTimes(int MinTimes) {
        this.MinTimes = MinTimes;
    }

    public int getSubmitTimes() {
        return SubmitTimes;
    }

    public void setSubmitTimes(int SubmitTimes) {
        this.SubmitTimes = SubmitTimes;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public List<BVInfoListBean> getBVInfoList() {
        return BVInfoList;
    }

    public void setBVInfoList(List<BVInfoListBean> BVInfoList) {
        this.BVInfoList = BVInfoList;
    }

}
