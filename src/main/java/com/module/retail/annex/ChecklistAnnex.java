/*
 * Serializable value object for one checklist attachment. It holds name, URL, type, size, update
 * date, ordering and role identifiers, and a red-reminder flag, all exposed through plain getters
 * and setters with no checks. AttachAdapter reads the name, URL and size; AttachFragment reads the
 * URL to name, fetch and open the local copy.
 */
package com.module.retail.annex;

import java.io.Serializable;

/**
 * 检查项的附件
 */

public class ChecklistAnnex implements Serializable {
    private String Name;
    /**
     * Must be non-null wherever it reaches the list or download code, because those lower-case it
     * and take a substring of it.
     */
    private String FileUrl;
    /**
     * The only field with a default, so getFileType returns "" rather than null until it is set.
     */
    private String FileType = "";
    private String TypeName;
    /**
     * Treated as a byte count by AttachAdapter, which shows it as B, KB or MB.
     */
    private double FileSize;
    private String UpdateDate;
    private String OrderNo;
    private String AttachRoleId;
    private String RoleId;
    private String VMGiudeId;

    /**
     * Defaults to false until setHasRedRemind is called.
     */
    private boolean HasRedRemind;

    public boolean isHasRedRemind() {
        return HasRedRemind;
    }

    public void setHasRedRemind(boolean hasRedRemind) {
        HasRedRemind = hasRedRemind;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getAttachRoleId() {
        return AttachRoleId;
    }

    public void setAttachRoleId(String attachRoleId) {
        AttachRoleId = attachRoleId;
    }

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String roleId) {
        RoleId = roleId;
    }

    public String getVMGiudeId() {
        return VMGiudeId;
    }

    public void setVMGiudeId(String VMGiudeId) {
        this.VMGiudeId = VMGiudeId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public double getFileSize() {
        return FileSize;
    }

    public void setFileSize(double fileSize) {
        FileSize = fileSize;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }
}
