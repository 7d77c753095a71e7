/*
 * Collects a maintenance request: top-level Issue objects, a reporter, vendors, contacts, two
 * remarks, a shop image URL and two flat name/phone pairs. Contact is a non-static inner class
 * holding a user name, a phone and a colleague flag, and each one needs an enclosing Maintenance
 * (m.new Contact()). The contacts array and the flat ContactName/ContactPhone fields are set
 * independently, and nothing here keeps them in step.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class Maintenance implements Serializable {
    /**
     * Issue here is the top-level com.syrevel.bo.entitys.Issue, not IssuesData.Issue, because this
     * class declares no nested Issue.
     */
    private Issue[] Issues;
    private Reporter reporter;
    private Vendor[] vendors;
    private Contact[] contacts;
    /**
     * Remark and contactsRemark are two separate strings; setting one leaves the other unchanged.
     */
    private String Remark;
    private String contactsRemark;
    private String ImgShopUrl;
    /**
     * These are two fixed slots rather than an array, so these fields can store only two
     * name/phone pairs.
     */
    private String ContactName1;
    private String ContactPhone1;
    private String ContactName2;
    private String ContactPhone2;

    public Issue[] getIssues() {
        return this.Issues;
    }

    public void setIssues(Issue[] issues) {
        this.Issues = issues;
    }

    public Contact[] getContacts() {
        return this.contacts;
    }

    public void setContacts(Contact[] contacts) {
        this.contacts = contacts;
    }

    public String getContactsRemark() {
        return this.contactsRemark;
    }

    public void setContactsRemark(String contactsRemark) {
        this.contactsRemark = contactsRemark;
    }

    public String getImgShopUrl() {
        return this.ImgShopUrl;
    }

    public void setImgShopUrl(String imgShopUrl) {
        this.ImgShopUrl = imgShopUrl;
    }

    public Reporter getReporter() {
        return this.reporter;
    }

    public void setReporter(Reporter reporter) {
        this.reporter = reporter;
    }

    public Vendor[] getVendors() {
        return this.vendors;
    }

    public void setVendors(Vendor[] vendors) {
        this.vendors = vendors;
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

    /**
     * Java serialization of a Contact also writes its enclosing Maintenance.
     */
    public class Contact implements Serializable {
        private String UserName;
        private String Phone;
        /**
         * Read with isColleague and written with setColleague; false until set.
         */
        private boolean isColleague;

        public String getPhone() {
            return this.Phone;
        }

        public void setPhone(String phone) {
            this.Phone = phone;
        }

        public String getUserName() {
            return this.UserName;
        }

        public void setUserName(String userName) {
            this.UserName = userName;
        }

        public boolean isColleague() {
            return this.isColleague;
        }

        public void setColleague(boolean colleague) {
            this.isColleague = colleague;
        }
    }
}
