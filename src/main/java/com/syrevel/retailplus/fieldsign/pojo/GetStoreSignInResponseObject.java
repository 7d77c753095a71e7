/*
 * Holds the Serializable response to a store sign-in query: a sign string, a message code with its
 * description, and an array of StoreSignObject records in Data.
 */
package com.syrevel.retailplus.fieldsign.pojo;

import java.io.Serializable;

public class GetStoreSignInResponseObject implements Serializable {

    private String Sign;
    private int Code;         // 消息代码
    private String Desc;    // 消息说明
    /**
     * The setter stores the array reference as given and the getter returns that same array, so
     * the caller and this holder share its elements.
     */
    private StoreSignObject[] Data;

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

    public StoreSignObject[] getData() {
        return Data;
    }

    public void setData(StoreSignObject[] data) {
        Data = data;
    }
}
