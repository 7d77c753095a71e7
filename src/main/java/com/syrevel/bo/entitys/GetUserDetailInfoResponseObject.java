/*
 * Response wrapper whose Data is one UserDetailInfo object rather than an array. Sign, Code and
 * Desc each have a plain getter and setter, and Code reads 0 until it is set.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetUserDetailInfoResponseObject implements Serializable {

    private String Sign;
    private int Code;
    private String Desc;
    private UserDetailInfo Data;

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

    public UserDetailInfo getData() {
        return Data;
    }

    public void setData(UserDetailInfo data) {
        Data = data;
    }
}
