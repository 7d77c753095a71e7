/*
 * Gathers the four strings of an invite request: domain id, role id, phone and user name, and
 * hands them back unchanged. Nothing checks format or presence, so a field never set reads as
 * null.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class InviteUserRequestObject implements Serializable {
    private String DomainId;
    private String RoleId;
    private String Phone;
    private String UserName;

    public String getDomainId() {
        return this.DomainId;
    }

    public void setDomainId(String domainId) {
        this.DomainId = domainId;
    }

    public String getRoleId() {
        return this.RoleId;
    }

    public void setRoleId(String roleId) {
        this.RoleId = roleId;
    }

    public String getPhone() {
        return this.Phone;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    public String getUserName() {
        return this.UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }
}
