package com.syrevel.bo.entitys.NewVisual;

/**
 * Groups guide files under one TypeName. Unlike GuideManual, this class does not implement
 * Serializable.
 */
public class GuideManualList {
    private String TypeName;
    private GuideManual[] vMGiudeModels;

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    /**
     * The accessor names keep the lower-case v of the field vMGiudeModels.
     */
    public GuideManual[] getvMGiudeModels() {
        return vMGiudeModels;
    }

    public void setvMGiudeModels(GuideManual[] vMGiudeModels) {
        this.vMGiudeModels = vMGiudeModels;
    }
}
