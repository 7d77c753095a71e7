/*
 * Describes one cost record: an order ID, a classification, a category, a finish time, a cost, a
 * tax, a quotation, two currency types and an id. It also holds a list of CostRecordDetailsBean
 * entries, each pairing a cost type with an amount. Every scalar here is a String, including the
 * classification and both currency types. GetCostRecord holds those three as int, so converting
 * between the two classes needs explicit parsing or formatting. The details list is stored and
 * returned by reference.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.util.List;

public class CostRecordBean {

    private String OrderId;
    private String MntClassification;
    private String CategoryId;
    private String FinishedTime;
    private String Cost;
    private String MRDID;
    /**
     * This field is lower-case unlike the rest, but it is still exposed as getId() and setId().
     */
    private String id;
    /**
     * CurrencyType and TaxCurrencyType are separate fields, so the tax can be recorded in a
     * different currency from the cost.
     */
    private String CurrencyType;
    private String Tax;
    private String TaxCurrencyType;
    private String Quotation;
    /**
     * The details list is null until setCostRecordDetails runs, so iterating it before then throws
     * a NullPointerException.
     */
    private List<CostRecordDetailsBean> CostRecordDetails;

    public List<CostRecordDetailsBean> getCostRecordDetails() {
        return CostRecordDetails;
    }

    public void setCostRecordDetails(List<CostRecordDetailsBean> costRecordDetails) {
        CostRecordDetails = costRecordDetails;
    }

    /**
     * Amount is a String, so summing detail rows means parsing each value first. Nothing here
     * checks that the amounts add up to Cost.
     */
    public static class CostRecordDetailsBean {

        private String CostType;
        private String Amount;

        public String getCostType() {
            return CostType;
        }

        public void setCostType(String costType) {
            CostType = costType;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }
    }
    public String getTaxCurrencyType() {
        return TaxCurrencyType;
    }

    public void setTaxCurrencyType(String taxCurrencyType) {
        TaxCurrencyType = taxCurrencyType;
    }

    public String getTax() {
        return Tax;
    }

    public void setTax(String tax) {
        Tax = tax;
    }

    public String getQuotation() {
        return Quotation;
    }

    public void setQuotation(String quotation) {
        Quotation = quotation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public String getMntClassification() {
        return MntClassification;
    }

    public void setMntClassification(String MntClassification) {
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

    public String getCurrencyType() {
        return CurrencyType;
    }

    public void setCurrencyType(String CurrencyType) {
        this.CurrencyType = CurrencyType;
    }

    public String getMRDID() {
        return MRDID;
    }

    public void setMRDID(String MRDID) {
        this.MRDID = MRDID;
    }
}
