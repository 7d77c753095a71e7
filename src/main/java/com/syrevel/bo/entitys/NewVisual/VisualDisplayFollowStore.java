/*
 * Summarizes one followed store for a list. It holds the store's id, name, brand and thumbnail,
 * its shop map array, counts of pending, passed, new-reply and unsubmitted items, a new-media
 * marker, a status, the user id, a bitmap value, a new flag and an update time string. Apart from
 * getBrandName, each accessor only reads or writes its field.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

public class VisualDisplayFollowStore implements Serializable {
    private String StoreId;
    private String StoreName;
    /**
     * The counters are plain ints; the class sets none of them itself and never checks that they
     * agree with each other.
     */
    private int PendingCount;
    private int PassCount;
    private int HasNewMedia;
    private int NewReplyCount;
    private int NoSubmitCount;
    private int Status;
    private String BrandName;
    /**
     * StoreThumb and ShopMaps are only stored and returned; nothing here loads or checks them.
     */
    private String	StoreThumb;
    private  ShopMap[] ShopMaps;
    private String UserId;
    private long bitmap;
    private boolean IsNew;
    private String VMInfoUpdateTime;



    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getBrandName() {
        // Writes an empty string back into the field when it is null, so later reads and
        // concatenations never see null until setBrandName(null) is called again.
        if (BrandName == null) BrandName = "";
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getStoreThumb() {
        return StoreThumb;
    }

    public void setStoreThumb(String storeThumb) {
        StoreThumb = storeThumb;
    }

    /**
     * Returns the stored array itself, not a copy, so element changes made through it change this
     * object.
     */
    public ShopMap[] getShopMaps() {
        return ShopMaps;
    }

    public void setShopMaps(ShopMap[] shopMaps) {
        ShopMaps = shopMaps;
    }

    public int getPendingCount() {
        return PendingCount;
    }

    public void setPendingCount(int pendingCount) {
        PendingCount = pendingCount;
    }

    public int getPassCount() {
        return PassCount;
    }

    public void setPassCount(int passCount) {
        PassCount = passCount;
    }

    public int getHasNewMedia() {
        return HasNewMedia;
    }

    public void setHasNewMedia(int hasNewMedia) {
        HasNewMedia = hasNewMedia;
    }

    public int getNewReplyCount() {
        return NewReplyCount;
    }

    public void setNewReplyCount(int newReplyCount) {
        NewReplyCount = newReplyCount;
    }

    public int getNoSubmitCount() {
        return NoSubmitCount;
    }

    public void setNoSubmitCount(int noSubmitCount) {
        NoSubmitCount = noSubmitCount;
    }

    public long getBitmap() {
        return bitmap;
    }

    public void setBitmap(long bitmap) {
        this.bitmap = bitmap;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    /**
     * The update time is kept as a string exactly as set, with no parsing.
     */
    public String getVMInfoUpdateTime() {
        return VMInfoUpdateTime;
    }

    public void setVMInfoUpdateTime(String VMInfoUpdateTime) {
        this.VMInfoUpdateTime = VMInfoUpdateTime;
    }

    /**
     * Accessor pair for IsNew named isNew/setNew; the field keeps its Is prefix.
     */
    public boolean isNew() {
        return IsNew;
    }

    public void setNew(boolean aNew) {
        IsNew = aNew;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

}
