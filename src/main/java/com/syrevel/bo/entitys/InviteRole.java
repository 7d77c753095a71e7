/*
 * Describes a selectable role: id, name, domain type name, an integer rank, a flag for whether the
 * role relates to a domain, and a chosen flag. The accessors store and return values unchanged.
 * Nothing here sorts by Rank or enforces that only one role is chosen.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class InviteRole implements Serializable {
    private boolean CorrelationDomain;
    private String RoleId;
    private String RoleName;
    private String DomainTypeName;
    private int Rank;
    /**
     * Read through isChoose() and written through setChoose(); defaults to false.
     */
    private boolean isChoose;

    public boolean isCorrelationDomain() {
        return this.CorrelationDomain;
    }

    public void setCorrelationDomain(boolean correlationDomain) {
        this.CorrelationDomain = correlationDomain;
    }

    public String getRoleId() {
        return this.RoleId;
    }

    public void setRoleId(String roleId) {
        this.RoleId = roleId;
    }

    public String getRoleName() {
        return this.RoleName;
    }

    public void setRoleName(String roleName) {
        this.RoleName = roleName;
    }

    public String getDomainTypeName() {
        return this.DomainTypeName;
    }

    public void setDomainTypeName(String domainTypeName) {
        this.DomainTypeName = domainTypeName;
    }

    public int getRank() {
        return this.Rank;
    }

    public void setRank(int rank) {
        this.Rank = rank;
    }

    public boolean isChoose() {
        return this.isChoose;
    }

    public void setChoose(boolean choose) {
        this.isChoose = choose;
    }
}
