/*
 * Holds a sales summary as plain string values: day-level figures on the outer bean, plus one
 * nested bean for month figures and one for year figures. Nothing is computed, parsed or checked
 * here. Each getter returns exactly what its setter last stored. Every field, including both
 * nested beans, is null until it is set.
 */
package com.syrevel.retailplus.form;

public class ReferenceSaleBean {

    /**
     * Every figure, amounts included, is kept as a String. Callers must parse a value before doing
     * arithmetic, and no format or range is enforced on what is stored.
     */
    private String day;
    private String daySalAmt;
    /**
     * Separate from the tarSalAmt field inside MonthSalesDataBean; setting one never changes the
     * other.
     */
    private String tarSalAmt;
    /**
     * lastDaySalAmt also exists as its own field in both nested beans. The three values can
     * differ, and each must be set on its own.
     */
    private String lastDaySalAmt;
    /**
     * Null until setMonthSalesData is called. The getter does not create an instance, so readers
     * must check for null before reading month figures.
     */
    private MonthSalesDataBean monthSalesData;
    private YearSalesDataBean yearSalesData;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDaySalAmt() {
        return daySalAmt;
    }

    public void setDaySalAmt(String daySalAmt) {
        this.daySalAmt = daySalAmt;
    }

    public String getTarSalAmt() {
        return tarSalAmt;
    }

    public void setTarSalAmt(String tarSalAmt) {
        this.tarSalAmt = tarSalAmt;
    }

    public String getLastDaySalAmt() {
        return lastDaySalAmt;
    }

    public void setLastDaySalAmt(String lastDaySalAmt) {
        this.lastDaySalAmt = lastDaySalAmt;
    }

    public MonthSalesDataBean getMonthSalesData() {
        return monthSalesData;
    }

    public void setMonthSalesData(MonthSalesDataBean monthSalesData) {
        this.monthSalesData = monthSalesData;
    }

    public YearSalesDataBean getYearSalesData() {
        return yearSalesData;
    }

    public void setYearSalesData(YearSalesDataBean yearSalesData) {
        this.yearSalesData = yearSalesData;
    }

    /**
     * Static nested, so it can be created with new ReferenceSaleBean.MonthSalesDataBean() without
     * an outer instance, and it holds no reference to any ReferenceSaleBean.
     */
    public static class MonthSalesDataBean {

        private String compared;
        private String tarSalAmt;
        private String salAmt;
        /**
         * completionRate and progress are stored exactly as given. Nothing here derives them from
         * salAmt or tarSalAmt, so they can disagree with those fields if they are set separately.
         */
        private String completionRate;
        private String tarSalAmtAddUp;
        private String progress;
        private String salQty;
        private String billCount;
        private String avgPrice;
        private String avt;
        private String upt;
        private String lastSalAmt;
        private String lastDaySalAmt;
        private String lymSalAmt;

        public String getTarSalAmt() {
            return tarSalAmt;
        }

        public void setTarSalAmt(String tarSalAmt) {
            this.tarSalAmt = tarSalAmt;
        }

        public String getSalAmt() {
            return salAmt;
        }

        public void setSalAmt(String salAmt) {
            this.salAmt = salAmt;
        }

        public String getCompletionRate() {
            return completionRate;
        }

        public void setCompletionRate(String completionRate) {
            this.completionRate = completionRate;
        }

        public String getTarSalAmtAddUp() {
            return tarSalAmtAddUp;
        }

        public void setTarSalAmtAddUp(String tarSalAmtAddUp) {
            this.tarSalAmtAddUp = tarSalAmtAddUp;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getSalQty() {
            return salQty;
        }

        public void setSalQty(String salQty) {
            this.salQty = salQty;
        }

        public String getBillCount() {
            return billCount;
        }

        public void setBillCount(String billCount) {
            this.billCount = billCount;
        }

        public String getAvgPrice() {
            return avgPrice;
        }

        public void setAvgPrice(String avgPrice) {
            this.avgPrice = avgPrice;
        }

        public String getAvt() {
            return avt;
        }

        public void setAvt(String avt) {
            this.avt = avt;
        }

        public String getUpt() {
            return upt;
        }

        public void setUpt(String upt) {
            this.upt = upt;
        }

        public String getLastSalAmt() {
            return lastSalAmt;
        }

        public void setLastSalAmt(String lastSalAmt) {
            this.lastSalAmt = lastSalAmt;
        }

        public String getLastDaySalAmt() {
            return lastDaySalAmt;
        }

        public void setLastDaySalAmt(String lastDaySalAmt) {
            this.lastDaySalAmt = lastDaySalAmt;
        }

        public String getLymSalAmt() {
            return lymSalAmt;
        }

        public void setLymSalAmt(String lymSalAmt) {
            this.lymSalAmt = lymSalAmt;
        }

        public String getCompared() {
            return compared;
        }

        public void setCompared(String compared) {
            this.compared = compared;
        }
    }

    /**
     * Also static nested and created on its own. Its salAmt, compared and lastDaySalAmt are
     * separate from the month bean's fields of the same names, and it has no target or rate fields
     * at all.
     */
    public static class YearSalesDataBean {

        private String salAmt;
        /**
         * Like every field here, lastUp is returned unchanged by its getter and stays null until
         * setLastUp is called.
         */
        private String lastUp;
        private String lySalAmt;
        private String lastDaySalAmt;
        private String lyBillCount;
        private String compared;
        private String lySalQty;
        private String lyUpt;

        public String getSalAmt() {
            return salAmt;
        }

        public void setSalAmt(String salAmt) {
            this.salAmt = salAmt;
        }

        public String getLySalAmt() {
            return lySalAmt;
        }

        public void setLySalAmt(String lySalAmt) {
            this.lySalAmt = lySalAmt;
        }

        public String getLastDaySalAmt() {
            return lastDaySalAmt;
        }

        public void setLastDaySalAmt(String lastDaySalAmt) {
            this.lastDaySalAmt = lastDaySalAmt;
        }

        public String getLyBillCount() {
            return lyBillCount;
        }

        public void setLyBillCount(String lyBillCount) {
            this.lyBillCount = lyBillCount;
        }

        public String getLySalQty() {
            return lySalQty;
        }

        public void setLySalQty(String lySalQty) {
            this.lySalQty = lySalQty;
        }

        public String getLyUpt() {
            return lyUpt;
        }

        public void setLyUpt(String lyUpt) {
            this.lyUpt = lyUpt;
        }

        public String getCompared() {
            return compared;
        }

        public void setCompared(String compared) {
            this.compared = compared;
        }

        public String getLastUp() {
            return lastUp;
        }

        public void setLastUp(String lastUp) {
            this.lastUp = lastUp;
        }
    }
}
