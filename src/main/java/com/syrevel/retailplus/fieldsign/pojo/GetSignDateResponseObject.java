/*
 * Holds the Serializable response to a sign-date request: a sign string, a numeric message code
 * with its description, and one SignDate in Data. It has only plain getters and setters, with no
 * checks.
 */
package com.syrevel.retailplus.fieldsign.pojo;

import java.io.Serializable;

public class GetSignDateResponseObject implements Serializable {

    private String Sign;
    private int Code;         // 消息代码
    private String Desc;    // 消息说明
    private SignDate Data;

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

    public SignDate getData() {
        return Data;
    }

    public void setData(SignDate data) {
        Data = data;
    }

}
