// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// a plain colour (ARGB), changeable in place.
package com.doodle.view;

import android.graphics.Paint;

import com.doodle.core.IDoodleColor;

import java.io.Serializable;

public class DoodleColor implements IDoodleColor, Serializable {
    private int color;

    public DoodleColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void config(Paint paint) {
        paint.setColor(color);
    }
}
