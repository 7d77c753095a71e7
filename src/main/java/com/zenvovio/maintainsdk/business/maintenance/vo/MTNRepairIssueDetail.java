/*
 * Extends the shared issue detail with repair data: ids, a problem list and a problem string, a
 * warranty flag held as an int, batch and plan fields and a link to another repair detail. The
 * accessors only store and return fields.
 */
package com.zenvovio.maintainsdk.business.maintenance.vo;

import java.util.List;

/**
 * A repair request: category problems, warranty, rework of an earlier request.
 */
public class MTNRepairIssueDetail extends MTNIssueDetail implements java.io.Serializable {
    private String mCID;
    private String refID;
    /**
     * problemString and problems are kept apart, and setting the list does not rebuild the string,
     * so the two can disagree.
     */
    private String problemString;
    private List<MTNRepairProblem> problems;
    /**
     * Points at another repair detail of this same type, so chains can form, and a walk along
     * revertIssue ends only at null.
     */
    private MTNRepairIssueDetail revertIssue;
    /**
     * An int rather than a boolean, starting at 0, and nothing here limits it to 0 and 1.
     */
    private int isWarrantyPeriod;
    private String mrpBatch;
    private boolean mrp;
    private String planName;
    private String relationMRDID;

    public String getMCID() {
        return mCID;
    }

    public void setMCID(String mCID) {
        this.mCID = mCID;
    }

    public String getRefID() {
        return refID;
    }

    public void setRefID(String refID) {
        this.refID = refID;
    }

    public String getProblemString() {
        return problemString;
    }

    public void setProblemString(String problemString) {
        this.problemString = problemString;
    }

    public List<MTNRepairProblem> getProblems() {
        return problems;
    }

    public void setProblems(List<MTNRepairProblem> problems) {
        this.problems = problems;
    }

    public MTNRepairIssueDetail getRevertIssue() {
        return revertIssue;
    }

    public void setRevertIssue(MTNRepairIssueDetail revertIssue) {
        this.revertIssue = revertIssue;
    }

    public int getIsWarrantyPeriod() {
        return isWarrantyPeriod;
    }

    public void setIsWarrantyPeriod(int isWarrantyPeriod) {
        this.isWarrantyPeriod = isWarrantyPeriod;
    }

    public String getMrpBatch() {
        return mrpBatch;
    }

    public void setMrpBatch(String mrpBatch) {
        this.mrpBatch = mrpBatch;
    }

    public boolean isMrp() {
        return mrp;
    }

    public void setMrp(boolean mrp) {
        this.mrp = mrp;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getRelationMRDID() {
        return relationMRDID;
    }

    public void setRelationMRDID(String relationMRDID) {
        this.relationMRDID = relationMRDID;
    }
}
