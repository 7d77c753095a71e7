/*
 * Holds one traced product, with its id, guid, date, number and description. All fields are
 * strings, so the date is never parsed or checked here.
 */
package com.syrevel.bo.entitys.product;

import java.io.Serializable;

/**
 * A traced product (GetProTraceInfo) as kept in the product table.
 */
public class Product implements Serializable {
    private String ProId;
    /**
     * Stored beside ProId as a second identifier, and both are just strings.
     */
    private String Guid;
    /**
     * Kept as raw text, so comparisons between dates depend on the string format.
     */
    private String Date;
    private String ProNo;
    private String ProDesc;

    public String getProId() {
        return ProId;
    }

    public void setProId(String ProId) {
        this.ProId = ProId;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String Guid) {
        this.Guid = Guid;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getProNo() {
        return ProNo;
    }

    public void setProNo(String ProNo) {
        this.ProNo = ProNo;
    }

    public String getProDesc() {
        return ProDesc;
    }

    public void setProDesc(String ProDesc) {
        this.ProDesc = ProDesc;
    }
}
