/*
 * Describes one guide file: its id, name, type, size, URL, order and type names, update date, role
 * ids and a red-reminder flag. It is the element type of GuideManualList's vMGiudeModels array.
 * Every field is stored exactly as it is set, with no checks or conversion.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

public class GuideManual implements Serializable {
    private String VMGiudeId;
    private String Name;
    /**
     * Starts as an empty string rather than null, so getFileType returns "" until a value is set;
     * setFileType(null) still stores null.
     */
    private String FileType="";
    /**
     * Stored as a float, whereas Media keeps its FileSize as an int.
     */
    private float FileSize;
    private String FileUrl;
    /**
     * The order number is kept as a String, so comparing two of them compares text: "10" sorts
     * before "9".
     */
    private String OrderNo;
    private String TypeName;
    private String UpdateDate;
    private String RoleId;
    private boolean HasRedRemind;
    private String AttachRoleId;

    /**
     * The boolean getter is named isHasRedRemind, following the field name HasRedRemind.
     */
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

    /**
     * Writes TypeName, not FileType; the parameter name does not mean the FileType field.
     */
    public void setTypeName(String fileType) {
        TypeName = fileType;
    }

    public float getFileSize() {
        return FileSize;
    }

    public void setFileSize(float fileSize) {
        FileSize = fileSize;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }
}
