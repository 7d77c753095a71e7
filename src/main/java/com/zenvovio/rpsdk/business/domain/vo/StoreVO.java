/*
 * Stores a store record as plain properties with one getter and setter each; nothing is validated,
 * converted or copied, so reference fields start null and each getter hands back the very object
 * its setter received. Dates come in two forms: lastDecorateDate and openDate as java.util.Date
 * objects, addDate and updateDate as text.
 */
package com.zenvovio.rpsdk.business.domain.vo;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class StoreVO implements Serializable {
    /**
     * Address and contact fields are free text; none is checked for format, so a malformed phone,
     * email or post code is kept as given.
     */
    private String businessDistrict;
    /**
     * cityCode and cityName, like dealerID and dealerName or storeTypeCode and storeTypeName, are
     * independent fields: setting a code never refreshes its name.
     */
    private String cityCode;
    private String cityName;
    private String contactName;
    private String contactPhone;
    private String dealerID;
    private String description;
    private String domainID;
    private String domainNo;
    /**
     * The ten ext fields are free text this class neither names nor reads, declared ext1, ext10,
     * ext2 and onward rather than in numeric order.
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
    /**
     * A boxed Boolean with three states, null, true and false; writing if (store.getIsFrozen())
     * throws NullPointerException when it was never set.
     */
    private Boolean isFrozen;
    /**
     * Held as a mutable Date shared by reference with whoever set or read it.
     */
    private java.util.Date lastDecorateDate;
    private String mntMallCertificate;
    private String mntTime;
    private java.util.Date openDate;
    private String ownerID;
    private String parentDomainID;
    private String shopTime;
    /**
     * A boxed Float, so null is possible and must be checked before unboxing into a float.
     */
    private Float square;
    private String storeAddress;
    private String storeCode;
    private String storeEmail;
    private String storeFax;
    private String storeID;
    private String storeName;
    private String storeNameEN;
    private String storePhone;
    private String storePostCode;
    private String storeTypeCode;
    private String storeTypeName;
    private String thumbFileID;
    private String updateUserID;
    /**
     * Text, not a Date, so its format is whatever the setter received; it is not parsed here.
     */
    private String addDate;
    private String addUserID;
    private String dealerName;
    private String domainName;
    /**
     * A Boolean here but a String in DomainVO, so the two isDeleted values are not
     * interchangeable.
     */
    private Boolean isDeleted;
    /**
     * A Long here but a String in DomainVO.
     */
    private Long syncKey;
    private String updateDate;

    public String getBusinessDistrict() {
        return businessDistrict;
    }

    public void setBusinessDistrict(String businessDistrict) {
        this.businessDistrict = businessDistrict;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getDealerID() {
        return dealerID;
    }

    public void setDealerID(String dealerID) {
        this.dealerID = dealerID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDomainID() {
        return domainID;
    }

    public void setDomainID(String domainID) {
        this.domainID = domainID;
    }

    public String getDomainNo() {
        return domainNo;
    }

    public void setDomainNo(String domainNo) {
        this.domainNo = domainNo;
    }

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
     * Under JavaBeans naming this getter defines a property called isFrozen, not frozen, which is
     * the name reflection-based tools will see.
     */
    public Boolean getIsFrozen() {
        return isFrozen;
    }

    public void setIsFrozen(Boolean isFrozen) {
        this.isFrozen = isFrozen;
    }

    /**
     * Returns the stored Date object itself; calling setTime on it changes this store's value too.
     */
    public java.util.Date getLastDecorateDate() {
        return lastDecorateDate;
    }

    /**
     * Keeps the caller's Date rather than a copy, so later changes the caller makes show through
     * getLastDecorateDate.
     */
    public void setLastDecorateDate(java.util.Date lastDecorateDate) {
        this.lastDecorateDate = lastDecorateDate;
    }

    public String getMntMallCertificate() {
        return mntMallCertificate;
    }

    public void setMntMallCertificate(String mntMallCertificate) {
        this.mntMallCertificate = mntMallCertificate;
    }

    public String getMntTime() {
        return mntTime;
    }

    public void setMntTime(String mntTime) {
        this.mntTime = mntTime;
    }

    /**
     * Same sharing as lastDecorateDate: the returned Date is the stored one.
     */
    public java.util.Date getOpenDate() {
        return openDate;
    }

    /**
     * The caller's Date is kept by reference; pass a fresh Date if the caller will reuse its own.
     */
    public void setOpenDate(java.util.Date openDate) {
        this.openDate = openDate;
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

    public String getShopTime() {
        return shopTime;
    }

    public void setShopTime(String shopTime) {
        this.shopTime = shopTime;
    }

    /**
     * Returns null when nothing was set, which is distinct from 0f; unboxing that null throws
     * NullPointerException.
     */
    public Float getSquare() {
        return square;
    }

    public void setSquare(Float square) {
        this.square = square;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getStoreEmail() {
        return storeEmail;
    }

    public void setStoreEmail(String storeEmail) {
        this.storeEmail = storeEmail;
    }

    public String getStoreFax() {
        return storeFax;
    }

    public void setStoreFax(String storeFax) {
        this.storeFax = storeFax;
    }

    /**
     * storeID is plain text, and equals and hashCode stay Object's identity versions, so two
     * objects with the same storeID are not equal.
     */
    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreNameEN() {
        return storeNameEN;
    }

    public void setStoreNameEN(String storeNameEN) {
        this.storeNameEN = storeNameEN;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public String getStorePostCode() {
        return storePostCode;
    }

    public void setStorePostCode(String storePostCode) {
        this.storePostCode = storePostCode;
    }

    /**
     * Setting the type code leaves storeTypeName untouched; callers that change one must set the
     * other.
     */
    public String getStoreTypeCode() {
        return storeTypeCode;
    }

    public void setStoreTypeCode(String storeTypeCode) {
        this.storeTypeCode = storeTypeCode;
    }

    public String getStoreTypeName() {
        return storeTypeName;
    }

    public void setStoreTypeName(String storeTypeName) {
        this.storeTypeName = storeTypeName;
    }

    public String getThumbFileID() {
        return thumbFileID;
    }

    public void setThumbFileID(String thumbFileID) {
        this.thumbFileID = thumbFileID;
    }

    public String getUpdateUserID() {
        return updateUserID;
    }

    public void setUpdateUserID(String updateUserID) {
        this.updateUserID = updateUserID;
    }

    /**
     * Returns the date text exactly as set, with no parsing or reformatting.
     */
    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getAddUserID() {
        return addUserID;
    }

    public void setAddUserID(String addUserID) {
        this.addUserID = addUserID;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    /**
     * Returns null, true or false; the JavaBeans property is named isDeleted for the same reason
     * as isFrozen.
     */
    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Long getSyncKey() {
        return syncKey;
    }

    /**
     * Null is accepted, so getSyncKey can return null even though the type is numeric.
     */
    public void setSyncKey(Long syncKey) {
        this.syncKey = syncKey;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    /**
     * Stores the text as given, null included; nothing compares it with addDate.
     */
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
