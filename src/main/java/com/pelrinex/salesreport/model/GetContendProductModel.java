/*
 * Response envelope for a competitor-product query. It has an int Code, string Desc, Sign,
 * SearchCount and TotalCount, and a nested Data object with unit price, day price and sales
 * present text. The counts are held as strings, so callers must parse them before doing any
 * arithmetic.
 */
package com.pelrinex.salesreport.model;

public class GetContendProductModel {

    private int Code;
    private String Desc;
    private String Sign;
    private String SearchCount;
    /**
     * Stays null until set. A caller reading prices must check it first.
     */
    private GetContendProductData Data;
    private String TotalCount;

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getSearchCount() {
        return SearchCount;
    }

    public void setSearchCount(String searchCount) {
        SearchCount = searchCount;
    }

    public GetContendProductData getData() {
        return Data;
    }

    public void setData(GetContendProductData data) {
        Data = data;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing GetContendProductModel
     * instance.
     */
    public class GetContendProductData{

        /**
         * All three prices and texts are strings. A blank value is left as it is, and no number is
         * checked.
         */
        private String UnitPrice;
        private String DayPrice;
        private String SalesPresent;

        public String getUnitPrice() {
            return UnitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            UnitPrice = unitPrice;
        }

        public String getDayPrice() {
            return DayPrice;
        }

        public void setDayPrice(String dayPrice) {
            DayPrice = dayPrice;
        }

        public String getSalesPresent() {
            return SalesPresent;
        }

        public void setSalesPresent(String salesPresent) {
            SalesPresent = salesPresent;
        }
    }
}
