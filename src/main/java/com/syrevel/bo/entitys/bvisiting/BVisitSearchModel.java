/*
 * Holds the filters for a visit search: a report ID, a domain ID, a begin and end date, and
 * keywords. All are Strings stored as given, so nothing here checks date format, date order or
 * empty keywords. Each field stays null until set.
 */
package com.syrevel.bo.entitys.bvisiting;

import java.io.Serializable;

public class BVisitSearchModel implements Serializable {

    private String ReportId;
    private String DomainId;
    private String BeginDate;
    private String EndDate;
    private String KeyWords;

    public String getDomainId() {
        return DomainId;
    }

    public void setDomainId(String domainId) {
        DomainId = domainId;
    }

    public String getKeyWords() {
        return KeyWords;
    }

    public void setKeyWords(String keyWords) {
        KeyWords = keyWords;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getReportId() {
        return ReportId;
    }

    public void setReportId(String reportId) {
        ReportId = reportId;
    }
}
