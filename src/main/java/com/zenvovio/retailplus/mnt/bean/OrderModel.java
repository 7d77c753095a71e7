/*
 * Holds one row of the order list: ids and names for the order, store and vendor, a status code,
 * add and update times, the adding user's name, and three further int values. It is a mutable
 * holder with no validation, and each getter returns the field directly. The sample payload
 * supplies only six of the fourteen fields, so any field absent from a response keeps its default
 * of null, 0 or false.
 */
package com.zenvovio.retailplus.mnt.bean;

//订单列表
public class OrderModel {


    /**
     * OrderId : 144140525187328
     * OrderCode : MO2002131437
     * IsMnt : true
     * StoreId : 215557474463744
     * Status : 20
     * AddDate : 2020-02-13T00:00:00
     */

    private String OrderId;
    private String OrderCode;
    /**
     * A primitive boolean, so a response without this key leaves it false; false alone does not
     * show whether the key was present.
     */
    private boolean IsMnt;
    private String StoreId;
    private String StoreName;
    private String VendorId;
    private String VendorName;
    private int Status;
    /**
     * Kept as raw text in the sample's date-time form. Any comparison or display formatting must
     * parse it first, as with UpdateTime.
     */
    private String AddDate;
    private String UpdateTime;
    private String AddUserName;
    private int IssueCount;
    private int Warning;
    /**
     * Held as an int, so any number given is kept as it is, and callers decide which values mean a
     * message exists. It defaults to 0 when unset.
     */
    private int hasMessage;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public boolean isMnt() {
        return IsMnt;
    }

    public void setIsMnt(boolean mnt) {
        IsMnt = mnt;
    }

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

    public String getVendorId() {
        return VendorId;
    }

    public void setVendorId(String vendorId) {
        VendorId = vendorId;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String vendorName) {
        VendorName = vendorName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getAddUserName() {
        return AddUserName;
    }

    public void setAddUserName(String addUserName) {
        AddUserName = addUserName;
    }

    public int getIssueCount() {
        return IssueCount;
    }

    public void setIssueCount(int issueCount) {
        IssueCount = issueCount;
    }

    public int getWarning() {
        return Warning;
    }

    public void setWarning(int warning) {
        Warning = warning;
    }

    public int getHasMessage() {
        return hasMessage;
    }

    public void setHasMessage(int hasMessage) {
        // The this. prefix is needed here because the parameter has the field's exact name.
        this.hasMessage = hasMessage;
    }
}
