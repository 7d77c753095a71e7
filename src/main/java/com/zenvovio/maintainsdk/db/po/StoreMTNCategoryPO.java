/*
 * Holds one row linking a store to a service type by id, with owner, last sync time, deletion flag
 * and audit columns. All eleven fields are private with plain getters and setters. Three
 * constructors allow starting empty, with only smcId, or with every field.
 */
package com.zenvovio.maintainsdk.db.po;

/**
 * 店铺服务类型实体类
 */
public class StoreMTNCategoryPO {

    /**
     * 店铺分类Id SmcId
     */
    private String smcId;
    /**
     * 店铺ID StoreId
     */
    private String storeId;
    /**
     * 服务类型 MCId
     */
    private String mcId;
    /**
     * 用户id OwnerId
     */
    private String ownerId;
    /**
     * 最后同步的时间 LastRequestDate
     */
    private String lastRequestDate;
    /**
     * 是否被删 IsDeleted
     */
    private Boolean isDeleted;
    /**
     * 添加日期 AddDate
     */
    private String addDate;
    /**
     * 添加人id AddUserId
     */
    private String addUserId;
    /**
     * 修改日期 UpdateDate
     */
    private String updateDate;
    /**
     * 修改人id UpdateUserId
     */
    private String updateUserId;
    /**
     * 同步关键字 SyncKey
     */
    private String syncKey;

    public StoreMTNCategoryPO() {
    }

    /**
     * Only smcId is set; storeId and mcId stay null until their setters are called.
     */
    public StoreMTNCategoryPO(String smcId) {
        this.smcId = smcId;
    }

    /**
     * Assigns in field order, with lastRequestDate between ownerId and isDeleted. Ten of the
     * eleven parameters are String, so mixing up storeId and mcId compiles without complaint.
     */
    public StoreMTNCategoryPO(String smcId, String storeId, String mcId, String ownerId, String lastRequestDate, Boolean isDeleted, String addDate, String addUserId, String updateDate, String updateUserId, String syncKey) {
        this.smcId = smcId;
        this.storeId = storeId;
        this.mcId = mcId;
        this.ownerId = ownerId;
        this.lastRequestDate = lastRequestDate;
        this.isDeleted = isDeleted;
        this.addDate = addDate;
        this.addUserId = addUserId;
        this.updateDate = updateDate;
        this.updateUserId = updateUserId;
        this.syncKey = syncKey;
    }

    public String getSmcId() {
        return smcId;
    }

    public void setSmcId(String smcId) {
        this.smcId = smcId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * The last sync time is kept as text; no date format is checked here.
     */
    public String getLastRequestDate() {
        return lastRequestDate;
    }

    public void setLastRequestDate(String lastRequestDate) {
        this.lastRequestDate = lastRequestDate;
    }

    /**
     * Returns the boxed Boolean, which is null unless set; unboxing a null throws
     * NullPointerException.
     */
    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    /**
     * syncKey is a String in this class, so it is set and compared as text.
     */
    public String getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(String syncKey) {
        this.syncKey = syncKey;
    }
}
