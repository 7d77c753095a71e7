/*
 * Wraps a list of BVisitIssueData, and BVisitListModel uses it as its BVisitData payload. The list
 * stays null until set.
 */
package com.syrevel.bo.entitys.bvisiting;

import java.io.Serializable;
import java.util.List;

public class BVisitSubmitItem implements Serializable {

    private List<BVisitIssueData> IssuesData;

    public List<BVisitIssueData> getIssuesData() {
        return IssuesData;
    }

    public void setIssuesData(List<BVisitIssueData> issuesData) {
        IssuesData = issuesData;
    }
}
