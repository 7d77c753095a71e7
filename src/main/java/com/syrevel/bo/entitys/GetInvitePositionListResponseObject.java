/*
 * Response wrapper holding an InvitePosition array under Data, with Code, Desc and Sign; the array
 * is kept by reference.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetInvitePositionListResponseObject implements Serializable {
    private int Code;
    private InvitePosition[] Data;
    private String Desc;
    private String Sign;

    public InvitePosition[] getData() {
        return Data;
    }

    public void setData(InvitePosition[] value) {
        this.Data = value;
    }

}
