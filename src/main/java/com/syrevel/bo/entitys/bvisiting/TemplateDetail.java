/*
 * Holds one category of a template, with its array of scoring items and two flags, and serializes
 * as one object graph together with the TemplateItem elements it contains.
 */
package com.syrevel.bo.entitys.bvisiting;

import java.io.Serializable;

public class TemplateDetail implements Serializable {
    private String Serialno;
    private boolean IsPDFShowScore;
    private boolean MustSumbitIssue;
    private String CategoryName;
    /**
     * Serializing this object also serializes every element of the array, and a null array stays
     * null.
     */
    private TemplateItem[] TemplateItems;
    private String CategoryId;
    public String getSerialno() {
        return Serialno;
    }
    public void setSerialno(String serialno) {
        this.Serialno = serialno;
    }
    public boolean isPDFShowScore() {
        return IsPDFShowScore;
    }
    public void setPDFShowScore(boolean pDFShowScore) {
        this.IsPDFShowScore = pDFShowScore;
    }
    public boolean isMustSumbitIssue() {
        return MustSumbitIssue;
    }
    public void setMustSumbitIssue(boolean mustSumbitIssue) {
        this.MustSumbitIssue = mustSumbitIssue;
    }
    public String getCategoryName() {
        return CategoryName;
    }
    public void setCategoryName(String categoryName) {
        this.CategoryName = categoryName;
    }
    /**
     * Returns the stored array itself, not a copy, so changes made through it are seen by this
     * object; the setter likewise keeps the caller's array.
     */
    public TemplateItem[] getTemplateItems() {
        return TemplateItems;
    }
    public void setTemplateItems(TemplateItem[] templateItems) {
        this.TemplateItems = templateItems;
    }
    public String getCategoryId() {
        return CategoryId;
    }
    public void setCategoryId(String categoryId) {
        this.CategoryId = categoryId;
    }

}
