/*
 * Response wrapper whose Data is one LoginResponseObject, carried with Code, Desc and Sign;
 * setData keeps the reference as given.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetLoginResponseObject implements Serializable {

    private int Code;
    private LoginResponseObject Data;
    private String Desc;
    private String Sign;

    public LoginResponseObject getData() {
        return Data;
    }

    public void setData(LoginResponseObject value) {
        this.Data = value;
    }
}
