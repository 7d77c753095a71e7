/*
 * Zooms the image with the matrix that scaleGestureDetector changes during a pinch. The zoom is
 * centered on the fingers, and scale keeps the total zoom so each step can be kept within 1x to
 * 4x.
 */
package com.fenvofen.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user can zoom with two fingers (1x to 4x around the fingers).
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * The product of every applied factor. The clamp in onScale keeps it between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image is drawn only through the matrix, so the other scale types do not reset the
        // zoom.
        setScaleType(ScaleType.MATRIX);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Each factor is clamped so the total stays within range. For example, at scale 3
                // a pinch factor of 1.5 is cut to 4/3, so scale becomes 4. At scale 1, a factor of
                // 0.8 is raised to 1, so nothing changes.
                float factor = Math.max(1f / scale, Math.min(d.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true keeps the later touch events of the gesture coming to this view.
        return true;
    }
}
