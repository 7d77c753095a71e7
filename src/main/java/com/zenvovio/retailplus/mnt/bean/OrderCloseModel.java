/*
 * Holds an int Code, a Desc string and a Sign typed Object; Code reads 0 until set, and Sign's
 * runtime type must be checked before any cast.
 */
package com.zenvovio.retailplus.mnt.bean;

public class OrderCloseModel {

    private int Code;
    private String Desc;
    private Object Sign;

    public Object getSign() {
        return Sign;
    }

    public void setSign(Object sign) {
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

}
