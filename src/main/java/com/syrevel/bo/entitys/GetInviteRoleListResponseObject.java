/*
 * Response wrapper holding an array of InviteRole entries in Data, beside the Code, Desc and Sign
 * fields.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetInviteRoleListResponseObject implements Serializable {
    private int Code;
    private InviteRole[] Data;
    private String Desc;
    private String Sign;

    public InviteRole[] getData() {
        return Data;
    }

    public void setData(InviteRole[] value) {
        this.Data = value;
    }

}
