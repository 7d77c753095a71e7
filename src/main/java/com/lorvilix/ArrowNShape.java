/*
 * Builds an open bracket path from the bottom-left corner of the bounds, up, across the top and
 * down to the bottom-right corner, with a downward arrowhead at each lower end. The corners come
 * from the sorted bounds, so the drag direction never changes the orientation.
 */
package com.lorvilix;

import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zenvovio.retailplus.net.doodle.ShapeEnum;

/**
 * ┌───┐
 * |   |
 * V   V
 */
public class ArrowNShape extends BaseShape {

    private double arrowLength;

    public ArrowNShape(RectF segment, int color, DisplayMetrics displayMetrics) {
        super(ShapeEnum.ARROW_N, segment, color, displayMetrics);
    }

    @Override
    void init() {
        arrowLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
    }

    @Override
    void updatePath() {
        super.updatePath();
        // Each arrowhead leg runs at 45 degrees, so both of its offsets are arrowLength times sin
        // 45°. For example, an arrowLength of 20 px gives about 14.1 px.
        float offsetL = (float) (Math.sin(Math.PI / 4) * this.arrowLength);

        path.moveTo(bounds.left - offsetL, bounds.bottom - offsetL);
        path.lineTo(bounds.left, bounds.bottom);
        path.lineTo(bounds.left + offsetL, bounds.bottom - offsetL);

        path.moveTo(bounds.left, bounds.bottom);
        path.lineTo(bounds.left, bounds.top);
        path.lineTo(bounds.right, bounds.top);
        path.lineTo(bounds.right, bounds.bottom);

        path.moveTo(bounds.right - offsetL, bounds.bottom - offsetL);
        path.lineTo(bounds.right, bounds.bottom);
        path.lineTo(bounds.right + offsetL, bounds.bottom - offsetL);
    }

}
