/*
 * Stores a record as plain properties with one getter and setter each, with no checks, conversion
 * or defaults; every field starts null, and each getter returns exactly the reference its setter
 * last received.
 */
package com.zenvovio.rpsdk.business.domain.vo;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class DomainVO implements Serializable {
    /**
     * domainID, domainNO and domainName are set independently; changing one does not update the
     * others, so callers that edit a record must keep them in step.
     */
    private String domainID;
    private String domainNO;
    private String domainName;
    /**
     * A boxed Long, so it can be null; assigning getBitmap() to a long when nothing was set throws
     * NullPointerException.
     */
    private Long bitmap;
    private String contactUserID;
    private String contactUserName;
    private String description;
    private String domainTag;
    /**
     * The ten ext fields are free text that this class neither names nor reads; ext10 is declared
     * after ext1, so declaration order is not numeric order.
     */
    private String ext1;
    private String ext10;
    private String ext2;
    private String ext3;
    private String ext4;
    private String ext5;
    private String ext6;
    private String ext7;
    private String ext8;
    private String ext9;
    private String inchargeUserID;
    private String inchargeUserName;
    /**
     * Held as text rather than a boolean, so a caller must compare the string; StoreVO keeps its
     * isDeleted as a Boolean instead.
     */
    private String isDeleted;
    private String ownerID;
    private String parentDomainID;
    private String refID;
    /**
     * A String here, whereas StoreVO stores syncKey as a Long, so moving a value between the two
     * needs an explicit conversion.
     */
    private String syncKey;

    public String getDomainID() {
        return domainID;
    }

    public void setDomainID(String domainID) {
        this.domainID = domainID;
    }

    public String getDomainNO() {
        return domainNO;
    }

    public void setDomainNO(String domainNO) {
        this.domainNO = domainNO;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public Long getBitmap() {
        return bitmap;
    }

    /**
     * Null is accepted and makes the getter return null again.
     */
    public void setBitmap(Long bitmap) {
        this.bitmap = bitmap;
    }

    public String getContactUserID() {
        return contactUserID;
    }

    public void setContactUserID(String contactUserID) {
        this.contactUserID = contactUserID;
    }

    public String getContactUserName() {
        return contactUserName;
    }

    public void setContactUserName(String contactUserName) {
        this.contactUserName = contactUserName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDomainTag() {
        return domainTag;
    }

    public void setDomainTag(String domainTag) {
        this.domainTag = domainTag;
    }

    /**
     * Each ext getter returns the stored text unchanged, with no trimming, and null when it was
     * never set.
     */
    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt10() {
        return ext10;
    }

    public void setExt10(String ext10) {
        this.ext10 = ext10;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getExt4() {
        return ext4;
    }

    public void setExt4(String ext4) {
        this.ext4 = ext4;
    }

    public String getExt5() {
        return ext5;
    }

    public void setExt5(String ext5) {
        this.ext5 = ext5;
    }

    public String getExt6() {
        return ext6;
    }

    public void setExt6(String ext6) {
        this.ext6 = ext6;
    }

    public String getExt7() {
        return ext7;
    }

    public void setExt7(String ext7) {
        this.ext7 = ext7;
    }

    public String getExt8() {
        return ext8;
    }

    public void setExt8(String ext8) {
        this.ext8 = ext8;
    }

    public String getExt9() {
        return ext9;
    }

    public void setExt9(String ext9) {
        this.ext9 = ext9;
    }

    /**
     * inchargeUserID and inchargeUserName, like contactUserID and contactUserName, are separate
     * fields with no link kept between them.
     */
    public String getInchargeUserID() {
        return inchargeUserID;
    }

    public void setInchargeUserID(String inchargeUserID) {
        this.inchargeUserID = inchargeUserID;
    }

    public String getInchargeUserName() {
        return inchargeUserName;
    }

    public void setInchargeUserName(String inchargeUserName) {
        this.inchargeUserName = inchargeUserName;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        // Any string is taken as is, null included; nothing here maps it to true or false.
        this.isDeleted = isDeleted;
    }

    public String getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    public String getParentDomainID() {
        return parentDomainID;
    }

    public void setParentDomainID(String parentDomainID) {
        this.parentDomainID = parentDomainID;
    }

    public String getRefID() {
        return refID;
    }

    public void setRefID(String refID) {
        this.refID = refID;
    }

    public String getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(String syncKey) {
        this.syncKey = syncKey;
    }
}
