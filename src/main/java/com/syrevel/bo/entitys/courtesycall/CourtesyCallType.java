/*
 * Describes one follow-up call topic, with its name, description and reminder wording, as plain
 * serializable strings.
 */
package com.syrevel.bo.entitys.courtesycall;

import java.io.Serializable;

public class CourtesyCallType implements Serializable {
    /**
     * CourtesyCallInfo stores this same id in its own CourtesyCallTypeId field to point at a
     * topic, so the two values must match exactly.
     */
    private String CourtesyCallTypeId;//回访主题ID
    private String TypeName;//名称
    private String Description;//描述信息
    private String CourtesyCallTips;//提醒语
    public String getCourtesyCallTypeId() {
        return CourtesyCallTypeId;
    }
    public void setCourtesyCallTypeId(String courtesyCallTypeId) {
        CourtesyCallTypeId = courtesyCallTypeId;
    }
    public String getTypeName() {
        return TypeName;
    }
    public void setTypeName(String typeName) {
        TypeName = typeName;
    }
    public String getDescription() {
        return Description;
    }
    public void setDescription(String description) {
        Description = description;
    }
    public String getCourtesyCallTips() {
        return CourtesyCallTips;
    }
    public void setCourtesyCallTips(String courtesyCallTips) {
        CourtesyCallTips = courtesyCallTips;
    }
}
