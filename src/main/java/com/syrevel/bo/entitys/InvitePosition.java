/*
 * Carries four strings for an invite target: role id, domain id, position id and domain name. The
 * getters and setters do no validation, so unset fields read as null.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class InvitePosition implements Serializable {
    private String RoleId;
    private String DomainId;
    /**
     * Spelled PostionId, and getPostionId/setPostionId follow that spelling. Renaming the field
     * changes its Java serialized name.
     */
    private String PostionId;
    private String DomainName;

    public String getRoleId() {
        return this.RoleId;
    }

    public void setRoleId(String roleId) {
        this.RoleId = roleId;
    }

    public String getDomainId() {
        return this.DomainId;
    }

    public void setDomainId(String domainId) {
        this.DomainId = domainId;
    }

    public String getPostionId() {
        return this.PostionId;
    }

    public void setPostionId(String postionId) {
        this.PostionId = postionId;
    }

    public String getDomainName() {
        return this.DomainName;
    }

    public void setDomainName(String domainName) {
        this.DomainName = domainName;
    }
}
