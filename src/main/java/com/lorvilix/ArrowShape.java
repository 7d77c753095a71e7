/*
 * Draws a straight line from the drag's start point to its end point, in coordinates relative to
 * the start. An arrowhead chevron is built at the origin, rotated to the line's angle and moved to
 * the end point.
 */
package com.lorvilix;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zenvovio.retailplus.net.doodle.ShapeEnum;

/**
 * →
 */
public class ArrowShape extends BaseShape {

    private double arrowLength;
    private Path arrowPath;
    private Matrix arrowMatrix;

    public ArrowShape(RectF segment, int color, DisplayMetrics displayMetrics) {
        super(ShapeEnum.ARROW, segment, color, displayMetrics);
    }

    @Override
    void init() {
        arrowLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
        arrowPath = new Path();
        arrowMatrix = new Matrix();
    }

    @Override
    void updatePath() {
        super.updatePath();
        path.lineTo(segment[2] - segment[0], segment[3] - segment[1]);


        float offsetL = (float) (Math.sin(Math.PI / 4) * this.arrowLength);
        arrowPath.reset();
        // The chevron tip sits at the origin with both legs below it, so it points up (−90
        // degrees). Rotating by angle + 90 turns it along the line: an angle of 0 gives a 90
        // degree clockwise turn, which maps (0,−1) to (1,0) and points it right.
        arrowPath.moveTo(offsetL, offsetL);
        arrowPath.lineTo(0, 0);
        arrowPath.lineTo(-1 * offsetL, offsetL);


        arrowMatrix.reset();
        arrowMatrix.postRotate((float) (this.angle + 90));
        arrowMatrix.postTranslate(segment[2] - segment[0], segment[3] - segment[1]);
        path.addPath(arrowPath, arrowMatrix);
    }
}
