/*
 * Holds one point of a performance trend. The year, date count and date type are boxed Integers,
 * and the begin and end dates are Strings. The sale amount, target, completion percentage, bill
 * count, sal qty and adpt are also Strings. It neither parses nor validates any of them.
 */
package com.syrevel.rutils.bean;

public class PerformanceTrendBean {

    /**
     * These three are Integer rather than int, so they start as null. Unboxing an unset one, for
     * example int y = bean.getYear(), throws NullPointerException.
     */
    private Integer year;
    private Integer dateCount;
    private Integer dateType;
    private String beginDate;
    private String endDate;
    /**
     * The figures are Strings, so a chart or sum that needs numbers has to parse them. A null or
     * non-numeric value fails at that parse, not here.
     */
    private String saleAmount;

    private String targetAmount;
    private String targetCompletionPercentage;
    private String billCount;
    private String salQty;
    private String adpt;

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getDateCount() {
        return dateCount;
    }

    public void setDateCount(Integer dateCount) {
        this.dateCount = dateCount;
    }

    public Integer getDateType() {
        return dateType;
    }

    public void setDateType(Integer dateType) {
        this.dateType = dateType;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(String saleAmount) {
        this.saleAmount = saleAmount;
    }

    public String getTargetAmount() {
        return targetAmount;
    }

    public void setTargetAmount(String targetAmount) {
        this.targetAmount = targetAmount;
    }

    public String getTargetCompletionPercentage() {
        return targetCompletionPercentage;
    }

    public void setTargetCompletionPercentage(String targetCompletionPercentage) {
        this.targetCompletionPercentage = targetCompletionPercentage;
    }

    public String getBillCount() {
        return billCount;
    }

    public void setBillCount(String billCount) {
        this.billCount = billCount;
    }

    public String getSalQty() {
        return salQty;
    }

    public void setSalQty(String salQty) {
        this.salQty = salQty;
    }

    public String getAdpt() {
        return adpt;
    }

    public void setAdpt(String adpt) {
        this.adpt = adpt;
    }
}
