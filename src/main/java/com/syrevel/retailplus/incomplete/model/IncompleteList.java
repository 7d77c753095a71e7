/*
 * Carries the parameters of one paged, filtered list query: page index and size, a status, a
 * domain number, search text and a request type, all set at construction and changeable later
 * through setters.
 */
package com.syrevel.retailplus.incomplete.model;

public class IncompleteList {

    private int PageIndex;
    private int PageSize;
    private int Status;
    private String DomainNo;
    private String searchContent;
    private int RequestType;

    /**
     * This is the only constructor and it takes all six values, so Java supplies no no-argument
     * constructor and every instance needs a full set. No value is checked, so a page size of 0 or
     * a null search text is stored as given.
     */
    public IncompleteList(int pageIndex, int pageSize, int status, String domainNo, String searchContent,
                          int requestType) {
        PageIndex = pageIndex;
        PageSize = pageSize;
        Status = status;
        DomainNo = domainNo;
        this.searchContent = searchContent;
        this.RequestType = requestType;
    }

    public int getRequestType() {
        return RequestType;
    }

    public void setRequestType(int requestType) {
        RequestType = requestType;
    }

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

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getDomainNo() {
        return DomainNo;
    }

    public void setDomainNo(String DomainNo) {
        this.DomainNo = DomainNo;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
