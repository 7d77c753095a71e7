/*
 * Request body for the store calendar call, holding a start date, an end date and the list of
 * store ids to query.
 */
package com.syrevel.retailplus.contacts;

import java.util.List;

public class StoreCalendarBean {
    /**
     * The schedule screen fills both dates from LocalDate.toString, so they arrive in yyyy-MM-dd
     * form.
     */
    private String StartDate;
    private String EndDate;
    private List<String> StoreIdList;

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

    public List<String> getStoreIdList() {
        return StoreIdList;
    }

    public void setStoreIdList(List<String> storeIdList) {
        StoreIdList = storeIdList;
    }
}
