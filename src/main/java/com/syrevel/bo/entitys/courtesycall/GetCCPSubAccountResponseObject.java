/*
 * Wraps a response whose payload is one CCPSubAccount. Code, Desc and Sign have no accessors, so
 * only Data is reachable through this class.
 */
package com.syrevel.bo.entitys.courtesycall;

import java.io.Serializable;

public class GetCCPSubAccountResponseObject implements Serializable {
    private int Code;
    private String Desc;
    private String Sign;
    private CCPSubAccount Data;
    public CCPSubAccount getData() {
        return Data;
    }
    public void setData(CCPSubAccount data) {
        Data = data;
    }
}
