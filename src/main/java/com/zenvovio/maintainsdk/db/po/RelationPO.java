/*
 * Holds one relationship between two parties, a client side and a vendor side, each with an id and
 * an alias, plus a deletion flag and audit columns. Every field is private and reachable through a
 * plain getter and setter, and the full constructor sets all twelve at once. isDeleted is a String
 * and syncKey a Long, so callers must parse or compare them as those types rather than as a flag
 * or text.
 */
package com.zenvovio.maintainsdk.db.po;

/**
 * 关系实体类
 */
public class RelationPO {

    /**
     * RelationId 唯一标识                 PrimaryKey    length=36
     */
    private String relationId;

    /**
     * ClientId  关系方一的后台编号/voip号  Index,Required    length=50
     */
    private String clientId;

    /**
     * clientAlias   关系方一别名          length=32
     */
    private String clientAlias;

    /**
     * VendorType    客户或供应商具体类型                 length=4
     */
    private String vendorType;
    /**
     * VendorId    关系方二的后台编号/voip号    Index,Required     length=50
     */
    private String vendorId;
    /**
     * VendorAlias   关系方二别名            length=32
     */
    private String vendorAlias;

    /**
     * IsDeleted   是否删除
     */
    private String isDeleted;
    /**
     * AddDate   添加日期
     */
    private String addDate;
    /**
     * AddUserId   添加用户id
     */
    private String addUserId;
    /**
     * UpdateDate  修改日期
     */
    private String updateDate;
    /**
     * UpdateUserId   修改用户id
     */
    private String updateUserId;
    /**
     * Kept as a boxed Long, so it can be null; unboxing a null into long throws
     * NullPointerException.
     */
    private Long syncKey;


    /**
     * Leaves every field null; fill through the setters before use.
     */
    public RelationPO() {
    }

    /**
     * Arguments follow field order, with vendorType before vendorId. Eleven of the twelve are
     * String, so passing vendorId and vendorType the other way round still compiles.
     */
    public RelationPO(String relationId, String clientId, String clientAlias, String vendorType, String vendorId, String vendorAlias, String isDeleted, String addDate, String addUserId, String updateDate, String updateUserId, Long syncKey) {
        this.relationId = relationId;
        this.clientId = clientId;
        this.clientAlias = clientAlias;
        this.vendorType = vendorType;
        this.vendorId = vendorId;
        this.vendorAlias = vendorAlias;
        this.isDeleted = isDeleted;
        this.addDate = addDate;
        this.addUserId = addUserId;
        this.updateDate = updateDate;
        this.updateUserId = updateUserId;
        this.syncKey = syncKey;
    }


    public String getRelationId() {
        return relationId;
    }

    /**
     * Lengths listed in the field comments, such as 36 for this id, are not checked; any string or
     * null is stored.
     */
    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientAlias() {
        return clientAlias;
    }

    public void setClientAlias(String clientAlias) {
        this.clientAlias = clientAlias;
    }

    public String getVendorType() {
        return vendorType;
    }

    public void setVendorType(String vendorType) {
        this.vendorType = vendorType;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorAlias() {
        return vendorAlias;
    }

    public void setVendorAlias(String vendorAlias) {
        this.vendorAlias = vendorAlias;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    /**
     * Stores any string; no set of allowed values is checked, so "true", "1" or anything else is
     * kept as given.
     */
    public void setIsDeleted(String isDeleted) {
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

    public Long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(Long syncKey) {
        this.syncKey = syncKey;
    }
}
