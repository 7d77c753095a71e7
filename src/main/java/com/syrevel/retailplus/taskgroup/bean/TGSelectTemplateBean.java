/*
 * Holds a start date, an end date and chosen template ids; the dates are unparsed strings and the
 * id list is kept by reference and is null until set, so an unset selection differs from an empty
 * one.
 */
package com.syrevel.retailplus.taskgroup.bean;

import java.util.List;

public class TGSelectTemplateBean {
    private String StartDate;//开始日期
    private String EndDate;//结束日期
    private List<String> TemplateIds;//子任务模板id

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

    public List<String> getTemplateIds() {
        return TemplateIds;
    }

    public void setTemplateIds(List<String> templateIds) {
        TemplateIds = templateIds;
    }
}
