/*
 * Wraps a response carrying an array of CourtesyCallType. Code, Desc and Sign have no accessors
 * here, which leaves Data as the only reachable field.
 */
package com.syrevel.bo.entitys.courtesycall;

import java.io.Serializable;

public class GetCourtesyCallTypeResponseObject implements Serializable {
    private int Code;
    private String Desc;
    private String Sign;
    private CourtesyCallType[] Data;
    public CourtesyCallType[] getData() {
        return Data;
    }
    public void setData(CourtesyCallType[] data) {
        Data = data;
    }
}
