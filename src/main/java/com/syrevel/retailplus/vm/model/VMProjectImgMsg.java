/*
 * Holds a project's basic settings along with an array of shop map entries, covering creator and
 * title, a status and a type code, a shop map id with X and Y values, two flags and a long BitMap.
 * Each accessor maps to exactly one field, and no value is checked or derived.
 */
package com.syrevel.retailplus.vm.model;

import com.syrevel.bo.entitys.NewVisual.ShopMap;

public class VMProjectImgMsg {


    /**
     * CreateUserId : string
     * Title : string
     * Status : 0
     * ShopMapId : string
     * X : 0
     * Y : 0
     * IsClosed : true
     * BitMap : 0
     * IsLimitTopicUploadCount : true
     * EnumType : 0
     */

    private String CreateUserId;
    /**
     * The sample listing above shows X and Y as 0, but the fields are doubles, so fractional
     * values are kept as set.
     */
    private String Title;
    private int Status;
    private String ShopMapId;
    private double X;
    private double Y;
    private boolean IsClosed;
    /**
     * BitMap is a long, so it has room for 64 bits, and this class neither sets nor tests
     * individual bits.
     */
    private long BitMap;
    private boolean IsLimitTopicUploadCount;
    private int EnumType;
    /**
     * ShopMaps is absent from the sample listing and stays null until it is set. Its getter
     * returns the stored array itself, so edits a caller makes to the array also change this
     * object.
     */
    private ShopMap[] ShopMaps;

    public ShopMap[] getShopMaps() {
        return ShopMaps;
    }

    public void setShopMaps(ShopMap[] shopMaps) {
        ShopMaps = shopMaps;
    }

    public String getCreateUserId() {
        return CreateUserId;
    }

    public void setCreateUserId(String CreateUserId) {
        this.CreateUserId = CreateUserId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getShopMapId() {
        return ShopMapId;
    }

    public void setShopMapId(String ShopMapId) {
        this.ShopMapId = ShopMapId;
    }

    public double getX() {
        return X;
    }

    public void setX(double X) {
        this.X = X;
    }

    public double getY() {
        return Y;
    }

    public void setY(double Y) {
        this.Y = Y;
    }

    public boolean isIsClosed() {
        return IsClosed;
    }

    public void setIsClosed(boolean IsClosed) {
        this.IsClosed = IsClosed;
    }

    public long getBitMap() {
        return BitMap;
    }

    public void setBitMap(long BitMap) {
        this.BitMap = BitMap;
    }

    public boolean isIsLimitTopicUploadCount() {
        return IsLimitTopicUploadCount;
    }

    public void setIsLimitTopicUploadCount(boolean IsLimitTopicUploadCount) {
        this.IsLimitTopicUploadCount = IsLimitTopicUploadCount;
    }

    public int getEnumType() {
        return EnumType;
    }

    public void setEnumType(int EnumType) {
        this.EnumType = EnumType;
    }

}
