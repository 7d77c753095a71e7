package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

/**
 * A category of guide manuals with its manuals.
 */
public class ManualCategory implements Serializable {
    private String Name;
    private GuideManual[] Manuals;
    /** Whether the guide list shows this category open; kept on the screen only. */
    private transient boolean isExpand;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public GuideManual[] getManuals() {
        return Manuals;
    }

    public void setManuals(GuideManual[] Manuals) {
        this.Manuals = Manuals;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }
}
