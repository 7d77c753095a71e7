/*
 * Response body for record search. Data carries LogBookSearchRecord results and is the only field
 * with accessors; the status fields stay private.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

public class GetSearchRecordResponseObject implements Serializable{

    private String Sign;
    private int Code;
    private String Desc;
    private LogBookSearchRecord[] Data;
    public LogBookSearchRecord[] getData() {
        return Data;
    }

    public void setData(LogBookSearchRecord[] data) {
        Data = data;
    }
}
