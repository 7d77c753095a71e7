/*
 * Bundles the issue IDs to submit with the users and email entries they go to, reusing the
 * UserList and EmailList types nested in VisitingReportRequestObject. Each field is a list
 * reference stored and returned without copying, so it is null until set and shared with the
 * caller.
 */
package com.syrevel.bo.entitys.bvisiting;

import com.syrevel.bo.entitys.VisitingReportRequestObject;

import java.io.Serializable;
import java.util.List;

public class BVisitSubmitIssueData implements Serializable {
    private List<String> IssueId;
    private List<VisitingReportRequestObject.UserList> UserList;
    private List<VisitingReportRequestObject.EmailList> EmailList;

    public List<String> getIssueId() {
        return IssueId;
    }

    public void setIssueId(List<String> issueId) {
        IssueId = issueId;
    }

    public List<VisitingReportRequestObject.UserList> getUserList() {
        return UserList;
    }

    public void setUserList(List<VisitingReportRequestObject.UserList> userList) {
        UserList = userList;
    }

    public List<VisitingReportRequestObject.EmailList> getEmailList() {
        return EmailList;
    }

    public void setEmailList(List<VisitingReportRequestObject.EmailList> emailList) {
        EmailList = emailList;
    }
}
