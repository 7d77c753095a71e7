/*
 * Describes one position a user holds: position and role identifiers and names, a rank, the owning
 * domain, and two long values. It is a mutable Serializable holder whose accessors store and
 * return fields unchanged.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class UserPositionList implements Serializable {

    private String PostionId;
    private String PostionName;
    private String RoleId;
    private String RoleName;
    private int Rank;
    private String DomainId;
    private String DomainNo;
    /**
     * BitMap and BitMapMnt are 64-bit longs that default to 0; this class stores them as given and
     * performs no bit tests on them.
     */
    private long BitMap;
    private long BitMapMnt;

    public String getPostionId() {
        return PostionId;
    }

    /**
     * The parameter has the same name as the field, so this. is needed; without it the assignment
     * would set the parameter to itself.
     */
    public void setPostionId(String PostionId) {
        this.PostionId = PostionId;
    }

    public String getPostionName() {
        return PostionName;
    }

    public void setPostionName(String PostionName) {
        this.PostionName = PostionName;
    }

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String roleId) {
        RoleId = roleId;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int Rank) {
        this.Rank = Rank;
    }

    public String getDomainId() {
        return DomainId;
    }

    public void setDomainId(String DomainId) {
        this.DomainId = DomainId;
    }

    public String getDomainNo() {
        return DomainNo;
    }

    public void setDomainNo(String DomainNo) {
        this.DomainNo = DomainNo;
    }

    public long getBitMap() {
        return BitMap;
    }

    public void setBitMap(long BitMap) {
        this.BitMap = BitMap;
    }

    public long getBitMapMnt() {
        return BitMapMnt;
    }

    public void setBitMapMnt(long BitMapMnt) {
        this.BitMapMnt = BitMapMnt;
    }
}
