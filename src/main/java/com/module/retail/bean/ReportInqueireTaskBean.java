/*
 * Carries one page of report task results: page position, page size, total count and the per-store
 * ReportPageDataBean rows. Each value is stored and returned unchanged.
 */
package com.module.retail.bean;

import java.util.List;

public class ReportInqueireTaskBean {

    private int PageIndex;
    private int PageSize;
    private int DataCount;
    /**
     * Null until set. Nothing ties its size to PageSize or DataCount.
     */
    private List<ReportPageDataBean> PageData;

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

    public List<ReportPageDataBean> getPageData() {
        return PageData;
    }

    public void setPageData(List<ReportPageDataBean> PageData) {
        this.PageData = PageData;
    }

}
