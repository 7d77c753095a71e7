/*
 * Carries one row of dashboard KPI figures keyed by domainNo and domainName. The plain figures,
 * from saleAmount and targetAmount through trafficQty, conv, opi, adpt and upt, are Strings. The
 * Last and LastYear comparison values for amount, bill count, sal qty, ADPT, UPT, traffic qty,
 * CONV and OPI are boxed Long or Double and stay null until set, each beside a percentage String.
 * Booleans default to false and progress to 0.0f. Nothing is computed here: each percentage String
 * is stored as given and is never derived from or checked against the numbers beside it.
 */
package com.syrevel.rutils.bean;

public class DashboardKpiModel {
    /**
     * This is set only through the one-argument constructor or setDash; the no-argument
     * constructor leaves it false.
     */
    private boolean isDash;
    /**
     * Defaults to false, and nothing in the class sets it from other fields.
     */
    private boolean hasChild;
    private String domainNo;
    private String domainName;
    /**
     * To turn two of these into a ratio, for example saleAmount "800" over targetAmount "1000"
     * giving 0.8, each must first go through Double.parseDouble. A null or non-numeric value makes
     * that parse throw.
     */
    private String saleAmount;
    private String targetAmount;
    private String targetCompletionPercentage;//达成率
    private String billCount;
    private String salQty;
    private String trafficQty;
    private String conv;
    private String opi;
    /**
     * Any float is accepted, including negatives or values above 1 or 100, because no range is
     * checked.
     */
    private float progress;


    /**
     * Sets only isDash; every other field keeps its default of null, false or zero.
     */
    public DashboardKpiModel(boolean isDash) {
        this.isDash = isDash;
    }

    /**
     * Leaves isDash false, so a model built this way reads as not dash until setDash(true) is
     * called.
     */
    public DashboardKpiModel() {
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Because the field is a boolean, this accessor is isDash rather than getDash. Together with
     * setDash it forms a bean property named dash, not isDash.
     */
    public boolean isDash() {
        return isDash;
    }

    public void setDash(boolean dash) {
        isDash = dash;
    }

    /**
     * Because the field is itself called hasChild, the accessor becomes isHasChild, and bean
     * introspection sees a property named hasChild.
     */
    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public String getTargetCompletionPercentage() {
        return targetCompletionPercentage;
    }

    public void setTargetCompletionPercentage(String targetCompletionPercentage) {
        this.targetCompletionPercentage = targetCompletionPercentage;
    }

    public String getDomainNo() {
        return domainNo;
    }

    public void setDomainNo(String domainNo) {
        this.domainNo = domainNo;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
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

    public String getTrafficQty() {
        return trafficQty;
    }

    public void setTrafficQty(String trafficQty) {
        this.trafficQty = trafficQty;
    }

    public String getConv() {
        return conv;
    }

    public void setConv(String conv) {
        this.conv = conv;
    }

    public String getOpi() {
        return opi;
    }

    public void setOpi(String opi) {
        this.opi = opi;
    }

    /**
     * The amount comparison values are whole-number Longs, unlike the String saleAmount, so
     * comparing them needs saleAmount parsed first. A null here means the value was never set.
     */
    private Long lastYearAmount;
    private Long lastAmount;
    /**
     * These percentages are not recalculated when lastYearAmount or lastAmount change. For
     * example, setting lastAmount to 1200 leaves lastAmountPercentage at whatever was stored
     * before.
     */
    private String lastYearAmountPercentage;
    private String lastAmountPercentage;

    /**
     * Returns a boxed Long; unboxing a null result into a long throws NullPointerException.
     */
    public Long getLastYearAmount() {
        return lastYearAmount;
    }

    public void setLastYearAmount(Long lastYearAmount) {
        this.lastYearAmount = lastYearAmount;
    }

    public Long getLastAmount() {
        return lastAmount;
    }

    public void setLastAmount(Long lastAmount) {
        this.lastAmount = lastAmount;
    }

    public String getLastYearAmountPercentage() {
        return lastYearAmountPercentage;
    }

    public void setLastYearAmountPercentage(String lastYearAmountPercentage) {
        this.lastYearAmountPercentage = lastYearAmountPercentage;
    }

    public String getLastAmountPercentage() {
        return lastAmountPercentage;
    }

    public void setLastAmountPercentage(String lastAmountPercentage) {
        this.lastAmountPercentage = lastAmountPercentage;
    }

    /**
     * The bill-count comparison group has the same shape as the amount group: two nullable Longs
     * and two percentage Strings, each set independently.
     */
    private Long lastYearBillCount;
    private Long lastBillCount;
    private String lastYearBillCountPercentage;
    private String lastBillCountPercentage;

    public Long getLastYearBillCount() {
        return lastYearBillCount;
    }


    public void setLastYearBillCount(Long lastYearBillCount) {
        this.lastYearBillCount = lastYearBillCount;
    }

    public Long getLastBillCount() {
        return lastBillCount;
    }

    public void setLastBillCount(Long lastBillCount) {
        this.lastBillCount = lastBillCount;
    }

    public String getLastYearBillCountPercentage() {
        return lastYearBillCountPercentage;
    }

    public void setLastYearBillCountPercentage(String lastYearBillCountPercentage) {
        this.lastYearBillCountPercentage = lastYearBillCountPercentage;
    }

    public String getLastBillCountPercentage() {
        return lastBillCountPercentage;
    }

    public void setLastBillCountPercentage(String lastBillCountPercentage) {
        this.lastBillCountPercentage = lastBillCountPercentage;
    }

    /**
     * The sal qty group repeats that shape; lastSalQty and lastYearSalQty hold whole numbers only.
     */
    private Long lastYearSalQty;
    private Long lastSalQty;
    private String lastYearSalQtyPercentage;
    private String lastSalQtyPercentage;

    public Long getLastYearSalQty() {
        return lastYearSalQty;
    }

    public void setLastYearSalQty(Long lastYearSalQty) {
        this.lastYearSalQty = lastYearSalQty;
    }

    public Long getLastSalQty() {
        return lastSalQty;
    }

    public void setLastSalQty(Long lastSalQty) {
        this.lastSalQty = lastSalQty;
    }

    public String getLastYearSalQtyPercentage() {
        return lastYearSalQtyPercentage;
    }

    public void setLastYearSalQtyPercentage(String lastYearSalQtyPercentage) {
        this.lastYearSalQtyPercentage = lastYearSalQtyPercentage;
    }

    public String getLastSalQtyPercentage() {
        return lastSalQtyPercentage;
    }

    public void setLastSalQtyPercentage(String lastSalQtyPercentage) {
        this.lastSalQtyPercentage = lastSalQtyPercentage;
    }

    /**
     * The plain adpt figure is a String, even though its comparison values below are Longs.
     */
    private String adpt;

    public String getAdpt() {
        return adpt;
    }

    public void setAdpt(String adpt) {
        this.adpt = adpt;
    }

    /**
     * The ADPT comparisons are Long, so they hold whole numbers only. A fractional value such as
     * 12.5 has to be rounded or truncated by the caller before it fits.
     */
    private Long lastYearADPT;
    private Long lastADPT;
    private String lastYearADPTPercentage;
    private String lastADPTPercentage;

    public Long getLastYearADPT() {
        return lastYearADPT;
    }

    public void setLastYearADPT(Long lastYearADPT) {
        this.lastYearADPT = lastYearADPT;
    }

    public Long getLastADPT() {
        return lastADPT;
    }

    public void setLastADPT(Long lastADPT) {
        this.lastADPT = lastADPT;
    }

    public String getLastYearADPTPercentage() {
        return lastYearADPTPercentage;
    }

    public void setLastYearADPTPercentage(String lastYearADPTPercentage) {
        this.lastYearADPTPercentage = lastYearADPTPercentage;
    }

    public String getLastADPTPercentage() {
        return lastADPTPercentage;
    }

    public void setLastADPTPercentage(String lastADPTPercentage) {
        this.lastADPTPercentage = lastADPTPercentage;
    }

    private String upt;
    /**
     * Unlike the ADPT group, the UPT comparisons are Double, so fractional values such as 1.75 are
     * kept as given.
     */
    private Double lastYearUPT;
    private Double lastUPT;
    private String lastYearUPTPercentage;
    private String lastUPTPercentage;

    public String getUpt() {
        return upt;
    }

    public void setUpt(String upt) {
        this.upt = upt;
    }

    public Double getLastYearUPT() {
        return lastYearUPT;
    }

    public void setLastYearUPT(Double lastYearUPT) {
        this.lastYearUPT = lastYearUPT;
    }

    public Double getLastUPT() {
        return lastUPT;
    }

    public void setLastUPT(Double lastUPT) {
        this.lastUPT = lastUPT;
    }

    public String getLastYearUPTPercentage() {
        return lastYearUPTPercentage;
    }

    public void setLastYearUPTPercentage(String lastYearUPTPercentage) {
        this.lastYearUPTPercentage = lastYearUPTPercentage;
    }

    public String getLastUPTPercentage() {
        return lastUPTPercentage;
    }

    public void setLastUPTPercentage(String lastUPTPercentage) {
        this.lastUPTPercentage = lastUPTPercentage;
    }

    /**
     * The Last values for traffic, CONV and OPI mix types: traffic is a whole-number Long, while
     * CONV and OPI are Doubles. All three are null until set.
     */
    private Long lastTrafficQty;
    private Double lastCONV;
    private Double lastOPI;

    public Long getLastTrafficQty() {
        return lastTrafficQty;
    }

    public void setLastTrafficQty(Long lastTrafficQty) {
        this.lastTrafficQty = lastTrafficQty;
    }

    public Double getLastCONV() {
        return lastCONV;
    }

    public void setLastCONV(Double lastCONV) {
        this.lastCONV = lastCONV;
    }

    public Double getLastOPI() {
        return lastOPI;
    }

    public void setLastOPI(Double lastOPI) {
        this.lastOPI = lastOPI;
    }

    /**
     * These are the LastYear counterparts of the three fields above, with the same types and the
     * same null default.
     */
    private Long lastYearTrafficQty;
    private Double lastYearCONV;
    private Double lastYearOPI;

    /**
     * Six percentage Strings, one for each Last and LastYear value of traffic, CONV and OPI. Each
     * is set on its own, with no link to those numbers.
     */
    private String lastYearTrafficQtyPercentage;
    private String lastTrafficQtyPercentage;
    private String lastYearCONVPercentage;
    private String lastCONVPercentage;
    private String lastYearOPIPercentage;
    private String lastOPIPercentage;

    public Long getLastYearTrafficQty() {
        return lastYearTrafficQty;
    }

    public void setLastYearTrafficQty(Long lastYearTrafficQty) {
        this.lastYearTrafficQty = lastYearTrafficQty;
    }

    public Double getLastYearCONV() {
        return lastYearCONV;
    }

    public void setLastYearCONV(Double lastYearCONV) {
        this.lastYearCONV = lastYearCONV;
    }

    public Double getLastYearOPI() {
        return lastYearOPI;
    }

    public void setLastYearOPI(Double lastYearOPI) {
        this.lastYearOPI = lastYearOPI;
    }

    public String getLastYearTrafficQtyPercentage() {
        return lastYearTrafficQtyPercentage;
    }

    public void setLastYearTrafficQtyPercentage(String lastYearTrafficQtyPercentage) {
        this.lastYearTrafficQtyPercentage = lastYearTrafficQtyPercentage;
    }

    public String getLastTrafficQtyPercentage() {
        return lastTrafficQtyPercentage;
    }

    public void setLastTrafficQtyPercentage(String lastTrafficQtyPercentage) {
        this.lastTrafficQtyPercentage = lastTrafficQtyPercentage;
    }

    public String getLastYearCONVPercentage() {
        return lastYearCONVPercentage;
    }

    public void setLastYearCONVPercentage(String lastYearCONVPercentage) {
        this.lastYearCONVPercentage = lastYearCONVPercentage;
    }

    public String getLastCONVPercentage() {
        return lastCONVPercentage;
    }

    public void setLastCONVPercentage(String lastCONVPercentage) {
        this.lastCONVPercentage = lastCONVPercentage;
    }

    public String getLastYearOPIPercentage() {
        return lastYearOPIPercentage;
    }

    public void setLastYearOPIPercentage(String lastYearOPIPercentage) {
        this.lastYearOPIPercentage = lastYearOPIPercentage;
    }

    public String getLastOPIPercentage() {
        return lastOPIPercentage;
    }

    public void setLastOPIPercentage(String lastOPIPercentage) {
        this.lastOPIPercentage = lastOPIPercentage;
    }
}
