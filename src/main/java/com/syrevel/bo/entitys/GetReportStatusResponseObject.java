/*
 * Response wrapper whose Data is one DocumentStatus object holding the CanVerify flag, sent with
 * Code, Desc and Sign.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetReportStatusResponseObject implements Serializable {

    private int Code;
    private DocumentStatus Data;
    private String Desc;
    private String Sign;

    public DocumentStatus getData() {
        return Data;
    }

    public void setData(DocumentStatus data) {
        Data = data;
    }
}
