/*
 * Response wrapper holding an array of Domain entries in Data, with Code, Desc and Sign fields
 * beside it.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetDomainListResponseObject implements Serializable {
    private int Code;
    private Domain[] Data;
    private String Desc;
    private String Sign;

    public Domain[] getData() {
        return Data;
    }

    public void setData(Domain[] value) {
        this.Data = value;
    }

}
