/*
 * Wraps a response whose payload is an array of CourtesyCallInfo. Only Data has accessors, and
 * getData returns the stored array itself.
 */
package com.syrevel.bo.entitys.courtesycall;

import java.io.Serializable;

public class GetCourtesyCallInfoListResponseObject implements Serializable {
    private int Code;
    private String Desc;
    private String Sign;
    private CourtesyCallInfo[] Data;
    public CourtesyCallInfo[] getData() {
        return Data;
    }
    public void setData(CourtesyCallInfo[] data) {
        Data = data;
    }
}
