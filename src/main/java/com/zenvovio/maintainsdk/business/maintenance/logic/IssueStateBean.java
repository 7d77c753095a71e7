package com.zenvovio.maintainsdk.business.maintenance.logic;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class IssueStateBean implements Serializable {
    private int issueCount;
    private int state;

    public int getIssueCount() {
        return issueCount;
    }

    public void setIssueCount(int issueCount) {
        this.issueCount = issueCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
