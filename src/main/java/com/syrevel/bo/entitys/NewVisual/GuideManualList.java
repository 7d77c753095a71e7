package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

/**
 * Groups guide files under one TypeName. Like GuideManual, this class implements Serializable: it
 * is the element type of the Data array of GetMGuideListResponseObject.
 */
public class GuideManualList implements Serializable {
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
