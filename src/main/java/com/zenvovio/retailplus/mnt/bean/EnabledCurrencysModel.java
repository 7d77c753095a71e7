/*
 * Describes one currency entry: the creator's ID and name, an explanation, an integer
 * CurrencyType, an owner, a sort code, deleted and default flags, a currency code, a description
 * and an Id. The fields are declared in two groups on either side of the first accessors, but they
 * all behave the same way. Each is read and written through a plain getter and setter.
 */
package com.zenvovio.retailplus.mnt.bean;

public class EnabledCurrencysModel {

    private String CreatedUserId;
    /**
     * CreatedUserName is typed as Object, so callers must check its runtime type before casting,
     * and it is returned exactly as set.
     */
    private Object CreatedUserName;
    private String Explain;
    private int CurrencyType;
    private String OwnerId;

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String ownerId) {
        OwnerId = ownerId;
    }

    public int getCurrencyType() {
        return CurrencyType;
    }

    public void setCurrencyType(int currencyType) {
        CurrencyType = currencyType;
    }

    /**
     * SortCode is a plain int. Any ordering by it is left to callers, and equal values are
     * allowed.
     */
    private int SortCode;
    /**
     * Both flags use the getters isIsDeleted() and isIsDefault(), which give bean property names
     * isDeleted and isDefault rather than deleted and default.
     */
    private boolean IsDeleted;
    private boolean IsDefault;
    private String CurrencyCode;
    private String CurrencyDes;
    private String Id;

    public String getCreatedUserId() {
        return CreatedUserId;
    }

    public void setCreatedUserId(String CreatedUserId) {
        this.CreatedUserId = CreatedUserId;
    }

    public Object getCreatedUserName() {
        return CreatedUserName;
    }

    public void setCreatedUserName(Object CreatedUserName) {
        this.CreatedUserName = CreatedUserName;
    }

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String Explain) {
        this.Explain = Explain;
    }

    public int getSortCode() {
        return SortCode;
    }

    public void setSortCode(int SortCode) {
        this.SortCode = SortCode;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public boolean isIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(boolean IsDefault) {
        this.IsDefault = IsDefault;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String CurrencyCode) {
        this.CurrencyCode = CurrencyCode;
    }

    public String getCurrencyDes() {
        return CurrencyDes;
    }

    public void setCurrencyDes(String CurrencyDes) {
        this.CurrencyDes = CurrencyDes;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }
}
