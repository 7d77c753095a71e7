package com.lorvilix;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zenvovio.retailplus.net.doodle.ShapeEnum;

/**
 * |←→|: a measuring line from the start to the end point with a bar across each end, marking a
 * space (its button shows the measuring icon).
 */
public class SpaceShape extends BaseShape {

    private float barLength;
    private Path barPath;
    private Matrix barMatrix;

    public SpaceShape(RectF segment, int color, DisplayMetrics displayMetrics) {
        super(ShapeEnum.SPACE, segment, color, displayMetrics);
    }

    @Override
    void init() {
        barLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics);
        barPath = new Path();
        barMatrix = new Matrix();
    }

    @Override
    void updatePath() {
        super.updatePath();
        float dx = segment[2] - segment[0];
        float dy = segment[3] - segment[1];
        path.lineTo(dx, dy);

        // A bar across the line at the origin, turned with the line; added at both ends.
        barPath.reset();
        barPath.moveTo(0, -barLength);
        barPath.lineTo(0, barLength);
        barMatrix.reset();
        barMatrix.postRotate((float) this.angle);
        path.addPath(barPath, barMatrix);
        barMatrix.postTranslate(dx, dy);
        path.addPath(barPath, barMatrix);
    }
}
