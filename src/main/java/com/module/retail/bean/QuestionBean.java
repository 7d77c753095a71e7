/*
 * Carries one page of question results: the page position and size, a total count, and the rows
 * for that page. All values are stored as given, with no range checks.
 */
package com.module.retail.bean;

import java.util.List;

public class QuestionBean {

    private int PageIndex;
    private int PageSize;
    private int DataCount;
    /**
     * Stays null until set. Nothing ties its size to PageSize or DataCount.
     */
    private List<QuestionPageDataBean> PageData;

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

    public List<QuestionPageDataBean> getPageData() {
        return PageData;
    }

    public void setPageData(List<QuestionPageDataBean> PageData) {
        this.PageData = PageData;
    }


}
