/*
 * Carries the filter and paging values for an order list query: a date range, a page position and
 * size, a free-text search, an order code, and lists of vendor ids, domain numbers and status
 * codes. Fields and accessors are interleaved, but that has no effect in Java, because declaration
 * order does not change behavior. Each list is stored by reference, and a list that is never set
 * stays null rather than empty.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.util.List;

//订单列表请求体
public class OrderListBean {

    /**
     * StartDate : 2020-01-01
     * EndDate : 2020-12-31
     * PageIndex : 1
     * PageSize : 10
     */

    private String CreateUser;
    private String StartDate;
    private String EndDate;
    /**
     * The sample pairs PageIndex 1 with PageSize 10. A new instance starts at 0 and 0, so both
     * values need setting before the object matches that shape.
     */
    private int PageIndex;
    private int PageSize;

    /**
     * A String here, while OrderModel holds its issue count as an int, so moving values between
     * the two types needs a conversion.
     */
    public String getIssueCount() {
        return IssueCount;
    }

    public void setIssueCount(String issueCount) {
        IssueCount = issueCount;
    }

    private String MOCode;
    private String IssueCount;//问题数量

    public String getSearch() {
        return Search;
    }

    public void setSearch(String search) {
        Search = search;
    }

    private String Search;
    private List<String> VendorIds;//列表筛选-供应商ID
    private List<String> DomainNos;
    /**
     * A list, so a single request can name several of the codes at once, for example 40 and 50
     * together.
     */
    private List<Integer> Status;//当前状态： -1,全部；10，业主待选供应商；20，业主已选供应商；30，供应商待分配；31，供应商已分配；32，供应商处理中；40,装修进行中；50,装修已完成；

    public List<String> getDomainNos() {
        return DomainNos;
    }

    public void setDomainNos(List<String> domainNos) {
        DomainNos = domainNos;
    }

    public String getMOCode() {
        return MOCode;
    }

    /**
     * The this. prefix is needed because the parameter shares the field's name.
     */
    public void setMOCode(String MOCode) {
        this.MOCode = MOCode;
    }

    public List<String> getVendorIds() {
        return VendorIds;
    }

    public void setVendorIds(List<String> vendorIds) {
        VendorIds = vendorIds;
    }

    public List<Integer> getStatus() {
        return Status;
    }

    public void setStatus(List<Integer> status) {
        Status = status;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getCreateUser() {
        return CreateUser;
    }

    public void setCreateUser(String createUser) {
        CreateUser = createUser;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
}
