/*
 * Combines the fields of one display point with the store that owns it in a single serializable
 * value. The display-point part covers id, author name and rank, title, status, add and update
 * dates, the shop map id, X/Y position, comments, deadline, type, project, closed flag and
 * upload-limit flag. The store part covers store id, name, brand, thumbnail and its shop map
 * array. Apart from getBrandName, each accessor only reads or writes its field.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

public class VisualDisplayDeatilAndFollowStore implements Serializable {
    private String VisualDisplayId;
    private String UserName;
    private int Rank;
    private String Title;
    /**
     * Plain int with no range check, so any value set here is kept, not only the codes defined in
     * VISUALDISPLAYSTATUS.
     */
    private int Status;
    private String UpdateDate;
    private String AddDate;
    private String ShopMapId;
    /**
     * X and Y are doubles and sit beside ShopMapId; no method here checks them against any map.
     */
    private double X;
    private double Y;
    private String Comments;
    private String UserId;
    private String DeadLine;
    private int EnumType;
    private String ProjectId;
    /**
     * The accessors for this flag are isClosed and setClosed, without the Is prefix that the field
     * name carries.
     */
    private boolean IsClosed;
    private String StoreId;
    private String StoreName;
    private String BrandName;
    private String StoreThumb;
    private ShopMap[] ShopMaps;
    private boolean IsLimitTopicUploadCount;
    /**
     * A long with no accessor logic; it defaults to 0 until setBitmap is called.
     */
    private long bitmap;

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
        // Replaces a null brand with an empty string in the field itself, so after the first read
        // the stored value is no longer null and callers can concatenate it without a check; a
        // later setBrandName(null) restores null until the next read.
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
     * Returns the array reference held in the field, with no copy, so changing an element through
     * it changes this object.
     */
    public ShopMap[] getShopMaps() {
        return ShopMaps;
    }

    /**
     * Stores the caller's array reference, so later edits to that array show through getShopMaps.
     */
    public void setShopMaps(ShopMap[] shopMaps) {
        ShopMaps = shopMaps;
    }

    public String getVisualDisplayId() {
        return VisualDisplayId;
    }

    public void setVisualDisplayId(String visualDisplayId) {
        VisualDisplayId = visualDisplayId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getShopMapId() {
        return ShopMapId;
    }

    public void setShopMapId(String shopMapId) {
        ShopMapId = shopMapId;
    }

    public double getX() {
        return X;
    }

    public void setX(double x) {
        X = x;
    }

    public double getY() {
        return Y;
    }

    public void setY(double y) {
        Y = y;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getDeadLine() {
        return DeadLine;
    }

    public void setDeadLine(String deadLine) {
        DeadLine = deadLine;
    }

    public int getEnumType() {
        return EnumType;
    }

    public void setEnumType(int enumType) {
        EnumType = enumType;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public boolean isClosed() {
        return IsClosed;
    }

    public void setClosed(boolean closed) {
        IsClosed = closed;
    }

    public long getBitmap() {
        return bitmap;
    }

    public void setBitmap(long bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Reads IsLimitTopicUploadCount; the accessor pair drops the Is prefix in the same way as
     * isClosed and setClosed.
     */
    public boolean isLimitTopicUploadCount() {
        return IsLimitTopicUploadCount;
    }

    public void setLimitTopicUploadCount(boolean limitTopicUploadCount) {
        IsLimitTopicUploadCount = limitTopicUploadCount;
    }
}
