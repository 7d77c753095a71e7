/*
 * Outlines an oval inscribed in the start-relative bounds, so any drag direction over the same box
 * gives the same ellipse.
 */
package com.lorvilix;

import android.graphics.Path;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.zenvovio.retailplus.net.doodle.ShapeEnum;

public class CircleShape extends BaseShape {

    public CircleShape(RectF segment, int color, DisplayMetrics displayMetrics) {
        super(ShapeEnum.CIRCLE, segment, color, displayMetrics);
    }

    @Override
    void updatePath() {
        super.updatePath();
        path.addOval(bounds, Path.Direction.CW);
        path.close();
    }

}
