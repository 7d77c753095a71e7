/*
 * Carries several identifier Strings, an integer UserStatus, free-text DataContent, a Code and a
 * price, together with two boolean flags and an int storeSelectType. Each value goes in and out
 * through a plain getter and setter with no validation. The only defaults are Java's null, false
 * and 0.
 */
package com.zenvovio.retailplus.mnt.bean;

public class ApprovalMntMsgModel {

 private String ApplyId;
    private String FlowAppId;
    private String FlowUserAppId;
    private String SourceId;
    private String StoreId;
    /**
     * UserStatus is an integer code with no range check, so setUserStatus accepts any int.
     */
    private int  UserStatus;
    private String  DataContent;
    private String Code;
    /**
     * The accessors are isOpen() and setOpen(), so the bean property is named open.
     */
    private boolean isOpen;
    /**
     * This flag is exposed as isChoose() and setChoose(), giving a property named choose, and it
     * starts as false.
     */
    private boolean isChoose;
    private String price;
    /**
     * storeSelectType stays 0 when never set, so a value of 0 reads the same as an unassigned one.
     */
    private int storeSelectType ;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isOpen() {
       return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public int getStoreSelectType() {
        return storeSelectType;
    }

    public void setStoreSelectType(int storeSelectType) {
        this.storeSelectType = storeSelectType;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
    public String getApplyId() {
        return ApplyId;
    }

    public void setApplyId(String ApplyId) {
        this.ApplyId = ApplyId;
    }

    public String getFlowAppId() {
        return FlowAppId;
    }

    public void setFlowAppId(String FlowAppId) {
        this.FlowAppId = FlowAppId;
    }

    public String getFlowUserAppId() {
        return FlowUserAppId;
    }

    public void setFlowUserAppId(String FlowUserAppId) {
        this.FlowUserAppId = FlowUserAppId;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String SourceId) {
        this.SourceId = SourceId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public int getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(int UserStatus) {
        this.UserStatus = UserStatus;
    }
    public String getDataContent() {
        return DataContent;
    }

    public void setDataContent(String DataContent) {
        this.DataContent = DataContent;
    }
}
