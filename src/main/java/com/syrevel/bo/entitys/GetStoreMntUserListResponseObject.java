/*
 * Response wrapper whose Data is an array of Maintenance.Contact, a type nested inside
 * Maintenance. Sign, Code and Desc each have a plain getter and setter here, and every setter
 * stores its argument unchanged.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetStoreMntUserListResponseObject implements Serializable {


    private String Sign;
    /**
     * Code is an int, so it reads 0 until setCode runs.
     */
    private int Code;
    private String Desc;

    private Maintenance.Contact[] Data;

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        this.Sign = sign;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int value) {
        this.Code = value;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String value) {
        this.Desc = value;
    }

    public Maintenance.Contact[] getData() {
        return Data;
    }

    public void setData(Maintenance.Contact[] value) {
        this.Data = value;
    }
}
