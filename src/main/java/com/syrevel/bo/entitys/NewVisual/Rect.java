/*
 * Holds a region as four floats: x, y, width and height.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

public class Rect implements Serializable {
    private float RegX;
    private float RegY;
    private float RegWidth;
    private float RegHeight;

    public float getRegX() {
        return RegX;
    }

    /**
     * None of the setters check their values, so negative or zero widths and heights are stored as
     * given.
     */
    public void setRegX(float regX) {
        RegX = regX;
    }

    public float getRegY() {
        return RegY;
    }

    public void setRegY(float regY) {
        RegY = regY;
    }

    public float getRegWidth() {
        return RegWidth;
    }

    public void setRegWidth(float regWidth) {
        RegWidth = regWidth;
    }

    public float getRegHeight() {
        return RegHeight;
    }

    public void setRegHeight(float regHeight) {
        RegHeight = regHeight;
    }
}
