/*
 * Carries one page of report query results: page position, page size, total count and the
 * BVInfoListBean rows of that page. Each value is stored and returned as is.
 */
package com.module.retail.bean;

import java.util.List;

public class ReportInqueireBean {

    private int PageIndex;
    private int PageSize;
    private int DataCount;
    /**
     * Null until set. The getter returns the stored list itself, so callers share it.
     */
    private List<BVInfoListBean> PageData;

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getDataCount() {
        return DataCount;
    }

    public void setDataCount(int DataCount) {
        this.DataCount = DataCount;
    }

    public List<BVInfoListBean> getPageData() {
        return PageData;
    }

    public void setPageData(List<BVInfoListBean> PageData) {
        this.PageData = PageData;
    }

}
