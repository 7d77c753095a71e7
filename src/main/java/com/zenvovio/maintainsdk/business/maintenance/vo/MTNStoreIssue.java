/*
 * Holds one store's issues for the maintenance screens: the store's id and name, its issue
 * details, its store-issue ids as a list and as a single id, and a check flag. It has plain
 * getters and setters, with no checks or copies.
 */
package com.zenvovio.maintainsdk.business.maintenance.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class MTNStoreIssue implements Serializable {
    /**
     * The getter returns this same list object and the setter keeps the caller's list, so a change
     * on either side shows in both; storeIssueIds works the same way.
     */
    private List<MTNIssueDetail> mtnIssueDetails;
    private String storeId;
    private List<String> storeIssueIds;
    private String storeName;
    private boolean check;
    private String storeIssueId;

    public List<MTNIssueDetail> getMtnIssueDetails() {
        return mtnIssueDetails;
    }

    public void setMtnIssueDetails(List<MTNIssueDetail> mtnIssueDetails) {
        this.mtnIssueDetails = mtnIssueDetails;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public List<String> getStoreIssueIds() {
        return storeIssueIds;
    }

    public void setStoreIssueIds(List<String> storeIssueIds) {
        this.storeIssueIds = storeIssueIds;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getStoreIssueId() {
        return storeIssueId;
    }

    public void setStoreIssueId(String storeIssueId) {
        this.storeIssueId = storeIssueId;
    }
}
