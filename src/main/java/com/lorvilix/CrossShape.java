/*
 * Draws an × across the shape's bounds by appending two corner-to-corner strokes to the path after
 * the base step has run.
 */
package com.lorvilix;

import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.zenvovio.retailplus.net.doodle.ShapeEnum;

/**
 * ×: the two diagonals of the dragged box.
 */
public class CrossShape extends BaseShape {

    public CrossShape(RectF segment, int color, DisplayMetrics displayMetrics) {
        super(ShapeEnum.CROSS, segment, color, displayMetrics);
    }

    @Override
    void updatePath() {
        super.updatePath();
        path.moveTo(bounds.left, bounds.top);
        path.lineTo(bounds.right, bounds.bottom);
        // moveTo starts the second diagonal as a separate stroke, so the two lines meet only where
        // they cross.
        path.moveTo(bounds.right, bounds.top);
        path.lineTo(bounds.left, bounds.bottom);
    }
}
