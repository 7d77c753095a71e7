/*
 * Response wrapper whose Data is a plain String array, beside Code, Desc and Sign; the array is
 * kept by reference.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetUserExistTagResponseObject implements Serializable {

    private int Code;
    private String[] Data;
    private String Desc;
    private String Sign;
    
    public String[] getData() {
        return Data;
    }

    public void setData(String[] value) {
        this.Data = value;
    }

}
