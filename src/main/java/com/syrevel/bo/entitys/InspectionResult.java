/*
 * Holds one inspection result: ids, store and brand names, a date and inspector as strings, a
 * selection flag, and an array of Detail entries. Each Detail has a category id, an integer mark
 * and an array of top-level Issue objects. Only getBrandName alters state, by turning a null brand
 * into an empty string; every other accessor passes the stored value straight through.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class InspectionResult implements Serializable {
    private String resultID;
    private String storeName;
    private String brandName;
    private String inspctionDate;
    private String inspctior;
    private Detail[] details;
    private boolean isSelected;

    public String getResultID() {
        return this.resultID;
    }

    public void setResultID(String resultID) {
        this.resultID = resultID;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getBrandName() {
        // Replaces null with an empty string and keeps it, so after one call the field is no
        // longer null. For example, setBrandName(null) followed by getBrandName() returns an empty
        // string, and later reads see the same.
        if(this.brandName == null) {
            this.brandName = "";
        }

        return this.brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getInspctionDate() {
        return this.inspctionDate;
    }

    public void setInspctionDate(String inspctionDate) {
        this.inspctionDate = inspctionDate;
    }

    public String getInspctior() {
        return this.inspctior;
    }

    public void setInspctior(String inspctior) {
        this.inspctior = inspctior;
    }

    public Detail[] getDetails() {
        return this.details;
    }

    public void setDetails(Detail[] details) {
        this.details = details;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    /**
     * Non-static inner class, so a Detail needs an enclosing InspectionResult to be created. Its
     * Issue is the top-level com.syrevel.bo.entitys.Issue, because this class declares no nested
     * Issue.
     */
    public class Detail implements Serializable {
        private String categoryId;
        private int mark;
        private Issue[] issues;

        public String getCategoryId() {
            return this.categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public int getMark() {
            return this.mark;
        }

        public void setMark(int mark) {
            this.mark = mark;
        }

        public Issue[] getIssues() {
            return this.issues;
        }

        public void setIssues(Issue[] issues) {
            this.issues = issues;
        }
    }
}
