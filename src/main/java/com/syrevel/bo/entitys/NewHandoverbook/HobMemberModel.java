/*
 * Pairs a member ID with an admin flag, as plain state with no checks.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

public class HobMemberModel implements Serializable {
    /**
     * 成员ID
     */
    private String MemberId;
    /**
     * 是否是管理员
     */
    private boolean IsAdmin;

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    /**
     * The boolean accessors drop the Is prefix, so they are named isAdmin and setAdmin, and the
     * flag is false until set.
     */
    public boolean isAdmin() {
        return IsAdmin;
    }

    public void setAdmin(boolean admin) {
        IsAdmin = admin;
    }
}
