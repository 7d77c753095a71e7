/*
 * Shape that draws a closed rectangle along its bounds, clockwise, after the base class's
 * updatePath has run.
 */
package com.lorvilix;

import android.graphics.Path;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.zenvovio.retailplus.net.doodle.ShapeEnum;

public class RectShape extends BaseShape {

    public RectShape(RectF allowBounds, int color, DisplayMetrics displayMetrics) {
        super(ShapeEnum.RECT, allowBounds, color, displayMetrics);
    }

    @Override
    void updatePath() {
        super.updatePath();
        path.addRect(bounds, Path.Direction.CW);
        path.close();
    }
}
