/*
 * Response envelope with the same Code, Desc, Sign, SearchCount and TotalCount fields as
 * GetContendProductModel, but its Data is a plain string rather than a nested object. Code is an
 * int, and every other field is a string that stays null until set.
 */
package com.pelrinex.salesreport.model;

public class GetContendProductStockModel {

    private int Code;
    private String Desc;
    private String Sign;
    private String SearchCount;
    /**
     * Held as a raw string; any structure inside it must be parsed by the caller.
     */
    private String Data;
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

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }
}
