/*
 * Holds one store's row of issue data, together with view state for that row: whether it is
 * expanded, whether a task is being created, and which entry and option count are shown. It keeps
 * two separate lists of the same issue type, and no method copies or syncs one into the other.
 * Every accessor reads or writes a single field directly.
 */
package com.module.retail.bean;

import java.util.List;

public class QuestionPageDataBean {

    private String StoreName;
    private int IssueCount;
    /**
     * Nothing checks FinishIssueCount against IssueCount, and both default to 0.
     */
    private int FinishIssueCount;
    /**
     * Fully qualified as the report package's issue bean, which is a separate type from the class
     * nested in ReportSelectIssue.
     */
    private List<com.module.retail.report.BVIssueListBean> BVIssueList;


    /**
     * Set separately from BVIssueList, so replacing one leaves the other untouched.
     */
    private List<com.module.retail.report.BVIssueListBean> newBVIssueList;

    private boolean isCreateTask;
    private String StoreId;
    /**
     * Starts collapsed; the explicit false matches the field default.
     */
    private boolean isExpand = false;

    //按选项展示的数量
    private String selectCount;

    //当前是第几条
    private int selectIndex;

    //品牌名称
    private String BrandName;


    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(String selectCount) {
        this.selectCount = selectCount;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public boolean isCreateTask() {
        return isCreateTask;
    }

    public void setCreateTask(boolean createTask) {
        isCreateTask = createTask;
    }

    public List<com.module.retail.report.BVIssueListBean> getNewBVIssueList() {
        return newBVIssueList;
    }

    public void setNewBVIssueList(List<com.module.retail.report.BVIssueListBean> newBVIssueList) {
        this.newBVIssueList = newBVIssueList;
    }


    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public int getIssueCount() {
        return IssueCount;
    }

    public void setIssueCount(int IssueCount) {
        this.IssueCount = IssueCount;
    }

    public int getFinishIssueCount() {
        return FinishIssueCount;
    }

    public void setFinishIssueCount(int FinishIssueCount) {
        this.FinishIssueCount = FinishIssueCount;
    }

    public List<com.module.retail.report.BVIssueListBean> getBVIssueList() {
        return BVIssueList;
    }

    public void setBVIssueList(List<com.module.retail.report.BVIssueListBean> BVIssueList) {
        this.BVIssueList = BVIssueList;
    }


}
