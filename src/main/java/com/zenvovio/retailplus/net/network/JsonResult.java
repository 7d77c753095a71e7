/*
 * Outer response envelope that Gson fills from the server reply; field names must match the JSON
 * keys Code, Sid and Value exactly. RetrofitProcessor treats Code 0 as success and passes Value
 * on.
 */
package com.zenvovio.retailplus.net.network;

import java.io.Serializable;

public class JsonResult implements Serializable{

    private int Code;
    private String Sid;
    private String Value;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getSid() {
        return Sid;
    }

    public void setSid(String Sid) {
        this.Sid = Sid;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

}
