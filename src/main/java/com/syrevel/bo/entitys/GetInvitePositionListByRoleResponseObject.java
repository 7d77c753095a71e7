/*
 * Response wrapper that keeps its InvitePosition array in a field named Positions, next to Code,
 * Desc and Sign.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetInvitePositionListByRoleResponseObject implements Serializable {
    private int Code;
    private InvitePosition[] Positions;
    private String Desc;
    private String Sign;

    public InvitePosition[] getPositions() {
        return Positions;
    }

    public void setPositions(InvitePosition[] positions) {
        Positions = positions;
    }
}
