/*
 * Records one store visit: the store id, the issues found, a shop image URL, a description, the
 * reporter and an integer mark, each in a plain mutable field.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class Visiting implements Serializable {

    private String storeId;
    /**
     * issues starts null, and the getter hands back the stored array, not a copy.
     */
    private Issue[] issues;
    private String imgShopUrl;
    private String desc;
    private Reporter reporter;
    /**
     * mark defaults to 0, so an unscored visit cannot be told apart from a mark of 0.
     */
    private int mark;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public Issue[] getIssues() {
        return issues;
    }

    public void setIssues(Issue[] issues) {
        this.issues = issues;
    }

    public String getImgShopUrl() {
        return imgShopUrl;
    }

    public void setImgShopUrl(String imgShopUrl) {
        this.imgShopUrl = imgShopUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setReporter(Reporter reporter) {
        this.reporter = reporter;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }
}
