/*
 * Plain data object for a relation record between a client and a vendor, each with an id and an
 * alias, plus a vendor type. It also carries audit fields for when and by whom the record was
 * added and updated, a deletion marker and a sync key. Every field is a reference type and may be
 * null; the no-argument constructor leaves all of them null. There is no validation or logic
 * beyond getters and setters.
 */
package com.zenvovio.rpsdk.db.po;

public class RelationPO {

    private String relationId;

    private String clientId;

    private String clientAlias;

    private String vendorType;

    private String vendorId;

    private String vendorAlias;

    /**
     * The deletion marker is held as a String, not a boolean, so callers compare text values.
     */
    private String isDeleted;

    /**
     * Dates here and in updateDate are plain strings; no format is parsed or enforced.
     */
    private String addDate;

    private String addUserId;

    private String updateDate;

    private String updateUserId;

    /**
     * The only non-String field, boxed Long so it can be null when no sync key is set.
     */
    private Long syncKey;

    public RelationPO()
    {
        // do nothing
    }

    /**
     * Arguments are assigned in declaration order without checks, so swapping two String arguments
     * compiles silently.
     */
    public RelationPO(
            String relationId,
            String clientId,
            String clientAlias,
            String vendorType,
            String vendorId,
            String vendorAlias,
            String isDeleted,
            String addDate,
            String addUserId,
            String updateDate,
            String updateUserId,
            Long syncKey)
    {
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
