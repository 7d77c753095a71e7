/*
 * Holds one saved, unfinished report: the whole draft as a single JSON string, plus the store,
 * report type, author and edit date. These let a list of drafts be shown without parsing the JSON.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

/**
 * A report draft kept in the unfinishReport table: its JSON, store, type, author and edit date.
 */
public class UnFinishReport implements Serializable {
    /**
     * The table row's key, and 0 before it is set.
     */
    private int Id;
    /**
     * The complete draft text, which this class never parses or checks.
     */
    private String StrJson;
    private String StoreId;
    private String StoreName;
    private String ReportType;
    private String UserName;
    /**
     * Kept as text, so any sorting by date depends on the string format the writer used.
     */
    private String EditDate;
    /**
     * An int, so it reads 0 when never set.
     */
    private int Rank;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getStrJson() {
        return StrJson;
    }

    public void setStrJson(String StrJson) {
        this.StrJson = StrJson;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public String getReportType() {
        return ReportType;
    }

    public void setReportType(String ReportType) {
        this.ReportType = ReportType;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getEditDate() {
        return EditDate;
    }

    public void setEditDate(String EditDate) {
        this.EditDate = EditDate;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int Rank) {
        this.Rank = Rank;
    }
}
