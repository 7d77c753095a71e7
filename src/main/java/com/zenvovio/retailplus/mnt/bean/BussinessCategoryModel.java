/*
 * Groups five String values for one category entry: the category, a cost type, an account code, an
 * account name and an Id. Each is set and read through plain accessors with no validation.
 */
package com.zenvovio.retailplus.mnt.bean;

public class BussinessCategoryModel {

    private String Category;
    private String CostType;
    private String AccountCode;
    private String AccountName;
    /**
     * Id is one String among the others, and nothing here requires it to be unique or non-null.
     */
    private String Id;

    public String getCategory() {
        return Category;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public String getCostType() {
        return CostType;
    }

    public void setCostType(String CostType) {
        this.CostType = CostType;
    }

    public String getAccountCode() {
        return AccountCode;
    }

    public void setAccountCode(String AccountCode) {
        this.AccountCode = AccountCode;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String AccountName) {
        this.AccountName = AccountName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }
}
