/*
 * Keeps a region as four floats: position regX/regY and size regWidth/regHeight, with plain
 * accessors. Unlike android.graphics.Rect it is Serializable, so it can travel inside Media.
 * Nothing checks that width or height is non-negative.
 */
package com.zenvovio.rpsdk.widgetvo;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class Rect implements Serializable {
    private float regHeight;
    private float regWidth;
    private float regX;
    private float regY;

    public float getRegHeight() {
        return regHeight;
    }

    public void setRegHeight(float regHeight) {
        this.regHeight = regHeight;
    }

    public float getRegWidth() {
        return regWidth;
    }

    public void setRegWidth(float regWidth) {
        this.regWidth = regWidth;
    }

    public float getRegX() {
        return regX;
    }

    public void setRegX(float regX) {
        this.regX = regX;
    }

    public float getRegY() {
        return regY;
    }

    public void setRegY(float regY) {
        this.regY = regY;
    }
}
