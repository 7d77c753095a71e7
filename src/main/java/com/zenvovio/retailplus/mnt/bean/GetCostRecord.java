/*
 * Holds one cost record with the same fields as CostRecordBean, with two differences.
 * MntClassification, CurrencyType and TaxCurrencyType are int instead of String, and the
 * identifier field is named Id. Cost, Tax and Quotation stay Strings, so any arithmetic needs
 * parsing by the caller. A list of nested CostRecordDetailsBean entries pairs a cost type with an
 * amount, both as Strings.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.util.List;

public class GetCostRecord {

    private String OrderId;
    /**
     * Ints default to 0, so a record whose classification or currency types were never set reads
     * as code 0.
     */
    private int MntClassification;
    private String CategoryId;
    private String FinishedTime;
    private String Cost;
    private String MRDID;
    /**
     * TaxCurrencyType is kept apart from CurrencyType, so the tax and the cost can carry different
     * currency codes.
     */
    private int TaxCurrencyType;
    private int CurrencyType;
    private String Tax;
    private String Quotation;
    private String Id;
    /**
     * The details list is null until setCostRecordDetails runs, and it is stored and returned
     * without copying.
     */
    private List<CostRecordDetailsBean> CostRecordDetails;

    public List<CostRecordDetailsBean> getCostRecordDetails() {
        return CostRecordDetails;
    }

    public void setCostRecordDetails(List<CostRecordDetailsBean> costRecordDetails) {
        CostRecordDetails = costRecordDetails;
    }

    /**
     * This is a separate type from CostRecordBean.CostRecordDetailsBean even though the fields are
     * identical. A list of one cannot be assigned to the other without mapping each entry.
     */
    public static class CostRecordDetailsBean {

        private String CostType;
        private String Amount;

        public String getCostType() {
            return CostType;
        }

        public void setCostType(String CostType) {
            this.CostType = CostType;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }
    }
    public int getTaxCurrencyType() {
        return TaxCurrencyType;
    }

    public void setTaxCurrencyType(int taxCurrencyType) {
        TaxCurrencyType = taxCurrencyType;
    }

    public String getTax() {
        return Tax;
    }

    public void setTax(String tax) {
        Tax = tax;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public int getMntClassification() {
        return MntClassification;
    }

    public void setMntClassification(int MntClassification) {
        this.MntClassification = MntClassification;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String CategoryId) {
        this.CategoryId = CategoryId;
    }

    public String getFinishedTime() {
        return FinishedTime;
    }

    public void setFinishedTime(String FinishedTime) {
        this.FinishedTime = FinishedTime;
    }

    public String getCost() {
        return Cost;
    }

    public void setCost(String Cost) {
        this.Cost = Cost;
    }

    public int getCurrencyType() {
        return CurrencyType;
    }

    public void setCurrencyType(int CurrencyType) {
        this.CurrencyType = CurrencyType;
    }

    public String getMRDID() {
        return MRDID;
    }

    public void setMRDID(String MRDID) {
        this.MRDID = MRDID;
    }

    public String getQuotation() {
        return Quotation;
    }

    public void setQuotation(String Quotation) {
        this.Quotation = Quotation;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }
}
