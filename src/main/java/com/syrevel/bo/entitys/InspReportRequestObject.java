/*
 * Bundles a store id, an overall text, an integer total score, email and user arrays, and one
 * Inspdata block holding an inspection id, a date string and an array of IssuesData items. The
 * setters store the references they are given without copies or checks. Inspdata is a non-static
 * inner class, so each instance is tied to an enclosing InspReportRequestObject and is built as
 * outer.new Inspdata(). Java serialization of an Inspdata also writes that enclosing object.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class InspReportRequestObject implements Serializable {
    private String StoreId;
    private String Overall;
    /**
     * An int defaults to 0 when never set, so a score of 0 cannot be told apart from a missing one
     * here.
     */
    private int TotalScore;
    private VisitingReportRequestObject.EmailList[] EmailList;
    private VisitingReportRequestObject.UserList[] UserList;
    private Inspdata Inspdata;

    public String getStoreId() {
        return this.StoreId;
    }

    public void setStoreId(String storeId) {
        this.StoreId = storeId;
    }

    public String getOverall() {
        return this.Overall;
    }

    public void setOverall(String overall) {
        this.Overall = overall;
    }

    public int getTotalScore() {
        return this.TotalScore;
    }

    public void setTotalScore(int totalScore) {
        this.TotalScore = totalScore;
    }

    public VisitingReportRequestObject.EmailList[] getEmailList() {
        return this.EmailList;
    }

    public void setEmailList(VisitingReportRequestObject.EmailList[] emailList) {
        this.EmailList = emailList;
    }

    public VisitingReportRequestObject.UserList[] getUserList() {
        return this.UserList;
    }

    public void setUserList(VisitingReportRequestObject.UserList[] userList) {
        this.UserList = userList;
    }

    public Inspdata getInspdata() {
        return this.Inspdata;
    }

    public void setInspdata(Inspdata inspdata) {
        this.Inspdata = inspdata;
    }

    public class Inspdata implements Serializable {
        private String InspId;
        private String InspectionDate;
        /**
         * IssuesData resolves to the top-level class in this package. Its own Issues array holds
         * IssuesData.Issue, not the top-level Issue.
         */
        private IssuesData[] IssuesData;

        public String getInspId() {
            return this.InspId;
        }

        public void setInspId(String inspId) {
            this.InspId = inspId;
        }

        public String getInspectionDate() {
            return this.InspectionDate;
        }

        public void setInspectionDate(String inspectionDate) {
            this.InspectionDate = inspectionDate;
        }

        public IssuesData[] getIssuesData() {
            return this.IssuesData;
        }

        public void setIssuesData(IssuesData[] issuesData) {
            this.IssuesData = issuesData;
        }
    }
}
