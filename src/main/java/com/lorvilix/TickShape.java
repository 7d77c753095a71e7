/*
 * Shape that draws an open three-point check mark inside its bounds, after the base class's
 * updatePath has run.
 */
package com.lorvilix;

import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.zenvovio.retailplus.net.doodle.ShapeEnum;

public class TickShape extends BaseShape {

    public TickShape(RectF allowBounds, int color, DisplayMetrics displayMetrics) {
        super(ShapeEnum.TICK, allowBounds, color, displayMetrics);
    }

    @Override
    void updatePath() {
        super.updatePath();
        // For bounds 0,0,100,100 the path runs from (0,50) down to (25,100), then up to (100,0).
        path.moveTo(bounds.left, bounds.top + bounds.height() / 2);
        path.lineTo(bounds.left + bounds.width() / 4, bounds.bottom);
        path.lineTo(bounds.right, bounds.top);
    }
}
