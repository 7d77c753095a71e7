package com.syrevel.bo.entitys;

import java.io.Serializable;

/**
 * Gathers a maintenance report for one store: a store id, a remark, two name/phone contact pairs,
 * and arrays of issues, emails and users whose element types are nested in
 * VisitingReportRequestObject. Every setter stores the value or array reference it is given, and
 * every getter returns it unchanged, with no copying, checks or defaults.
 */
public class MntReportRequestObject implements Serializable {
    private String StoreId;
    private String Remark;
    /**
     * These names match Maintenance's flat contact fields, but nothing in this class fills them
     * from a Maintenance; each one is set separately.
     */
    private String ContactName1;
    private String ContactPhone1;
    private String ContactName2;
    private String ContactPhone2;
    /**
     * Arrays are kept by reference, so editing the passed array after setInspIssues also changes
     * what getInspIssues returns. A null is stored as it is.
     */
    private VisitingReportRequestObject.InspIssues[] InspIssues;
    private VisitingReportRequestObject.EmailList[] EmailList;
    private VisitingReportRequestObject.UserList[] UserList;

    public String getStoreId() {
        return this.StoreId;
    }

    public void setStoreId(String storeId) {
        this.StoreId = storeId;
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

    public String getRemark() {
        return this.Remark;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public String getContactName1() {
        return this.ContactName1;
    }

    public void setContactName1(String contactName1) {
        this.ContactName1 = contactName1;
    }

    public String getContactPhone1() {
        return this.ContactPhone1;
    }

    public void setContactPhone1(String contactPhone1) {
        this.ContactPhone1 = contactPhone1;
    }

    public String getContactName2() {
        return this.ContactName2;
    }

    public void setContactName2(String contactName2) {
        this.ContactName2 = contactName2;
    }

    public String getContactPhone2() {
        return this.ContactPhone2;
    }

    public void setContactPhone2(String contactPhone2) {
        this.ContactPhone2 = contactPhone2;
    }

    public VisitingReportRequestObject.InspIssues[] getInspIssues() {
        return this.InspIssues;
    }

    public void setInspIssues(VisitingReportRequestObject.InspIssues[] inspIssues) {
        this.InspIssues = inspIssues;
    }
}
