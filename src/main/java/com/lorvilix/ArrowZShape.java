/*
 * Builds a step-shaped connector from the top-left corner across to the middle, down to the
 * bottom, then out to the bottom-right corner. It has a left-pointing head at the start and a
 * right-pointing head at the end. The corners come from the sorted bounds, so the orientation
 * never follows the drag direction.
 */
package com.lorvilix;

import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zenvovio.retailplus.net.doodle.ShapeEnum;

/**
 * <───┐
 *     │
 *     └───>
 */
public class ArrowZShape extends BaseShape {

    private double arrowLength;

    public ArrowZShape(RectF segment, int color, DisplayMetrics displayMetrics) {
        super(ShapeEnum.ARROW_Z, segment, color, displayMetrics);
    }


    @Override
    void init() {
        super.init();
        arrowLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
    }

    @Override
    void updatePath() {
        super.updatePath();
        float offsetL = (float) (Math.sin(Math.PI / 4) * this.arrowLength);

        path.moveTo(bounds.left + offsetL, bounds.top - offsetL);
        path.lineTo(bounds.left, bounds.top);
        path.lineTo(bounds.left + offsetL, bounds.top + offsetL);

        path.moveTo(bounds.left, bounds.top);
        // width() is a float, so the vertical leg sits exactly at the horizontal middle with no
        // integer truncation.
        path.lineTo(bounds.left + bounds.width() / 2, bounds.top);
        path.lineTo(bounds.left + bounds.width() / 2, bounds.bottom);
        path.lineTo(bounds.right, bounds.bottom);

        path.moveTo(bounds.right - offsetL, bounds.bottom - offsetL);
        path.lineTo(bounds.right, bounds.bottom);
        path.lineTo(bounds.right - offsetL, bounds.bottom + offsetL);
    }

}
