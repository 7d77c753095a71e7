/*
 * Holds one row of the Common_Used_Prop table; SQLiteHelper.values copies each field to the column
 * of the matching name, with propId going to PropID. Nothing here checks values, so nulls and any
 * count pass straight through to the database.
 */
package com.zenvovio.maintainsdk.business.maintenance.db;

/**
 * A prop that a store applied for: how often and when last, with the prop as JSON.
 */
public class MTNCommonUsedPropPO {
    /**
     * The table's primary key, and the key that SQLiteHelper.update matches on.
     */
    private String id;
    private String propId;
    private int type;
    /**
     * SQLiteHelper.queryOther sorts rows by this, highest first.
     */
    private int count;
    /**
     * SQLiteHelper.select sorts rows by this, highest first.
     */
    private long updateTime;
    private String content;
    private String storeId;

    public MTNCommonUsedPropPO() {
    }

    /**
     * The arguments follow the table's column order.
     */
    public MTNCommonUsedPropPO(String id, String propId, int type, int count, long updateTime, String content, String storeId) {
        this.id = id;
        this.propId = propId;
        this.type = type;
        this.count = count;
        this.updateTime = updateTime;
        this.content = content;
        this.storeId = storeId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
