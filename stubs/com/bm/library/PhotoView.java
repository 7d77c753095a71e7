// Stand-in for bm PhotoView (com.bm.library, not served): an ImageView that, once enable()d, zooms
// with a pinch or a double tap and pans while zoomed, and that can animate from/to the place
// another view's picture sat on screen (getInfo, animaFrom, animaTo).
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    private static final long ANIMA_DURATION = 300;

    private boolean zoomEnabled;
    private float lastRawX;
    private float lastRawY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinch and double tap here scale and move the whole view through setScaleX and
                // setTranslationX, so the view itself can spread past its bounds; the library
                // keeps the view in place and transforms only the picture through its image
                // matrix.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                zoomAround(scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScaleX() > 1f) {
                    animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(ANIMA_DURATION);
                } else {
                    zoomAround(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    /** Turns on pinch and double-tap zoom. */
    public void enable() {
        zoomEnabled = true;
    }

    public void disable() {
        zoomEnabled = false;
    }

    /** Scales the view to scale, keeping the point under (localX, localY) where it is. */
    private void zoomAround(float scale, float localX, float localY) {
        float pivotX = getWidth() / 2f;
        float pivotY = getHeight() / 2f;
        float oldScale = getScaleX();
        float focusX = pivotX + getTranslationX() + oldScale * (localX - pivotX);
        float focusY = pivotY + getTranslationY() + oldScale * (localY - pivotY);
        float ratio = scale / oldScale;
        setPivotX(pivotX);
        setPivotY(pivotY);
        setScaleX(scale);
        setScaleY(scale);
        setTranslationX(focusX - pivotX - ratio * (focusX - pivotX - getTranslationX()));
        setTranslationY(focusY - pivotY - ratio * (focusY - pivotY - getTranslationY()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (getScaleX() > 1f && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning here stops when the finger lifts, where the library also lets a fling
                // carry the zoomed picture on.
                if (getScaleX() > 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    setTranslationX(getTranslationX() + event.getRawX() - lastRawX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastRawY);
                }
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            default:
                break;
        }
        return true;
    }

    /** Where this view and its picture are on screen now. */
    public Info getInfo() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        RectF rect = new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
        return new Info(rect, imageRectOnScreen(location), getScaleType());
    }

    private RectF imageRectOnScreen(int[] location) {
        Drawable drawable = getDrawable();
        RectF img;
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            img = new RectF(0, 0, getWidth(), getHeight());
        } else {
            img = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Matrix matrix = getImageMatrix();
            if (matrix != null) {
                matrix.mapRect(img);
            }
            img.offset(getPaddingLeft(), getPaddingTop());
        }
        img.offset(location[0], location[1]);
        return img;
    }

    /** Scale and translation that put this view's picture where info's picture was. */
    private float[] transformTo(Info info) {
        setTranslationX(0);
        setTranslationY(0);
        setScaleX(1f);
        setScaleY(1f);
        int[] location = new int[2];
        getLocationOnScreen(location);
        RectF own = imageRectOnScreen(location);
        float scale = own.width() > 0 ? info.mImgRect.width() / own.width() : 1f;
        float centerX = location[0] + getWidth() / 2f;
        float centerY = location[1] + getHeight() / 2f;
        float tx = info.mImgRect.centerX() - centerX - scale * (own.centerX() - centerX);
        float ty = info.mImgRect.centerY() - centerY - scale * (own.centerY() - centerY);
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight() / 2f);
        return new float[]{scale, tx, ty};
    }

    /** Zooms from where info's picture was to this view's own place. */
    public void animaFrom(Info info) {
        if (info == null) {
            return;
        }
        float[] t = transformTo(info);
        setScaleX(t[0]);
        setScaleY(t[0]);
        setTranslationX(t[1]);
        setTranslationY(t[2]);
        animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(ANIMA_DURATION);
    }

    /** Zooms to where info's picture was, then runs completeCallBack. */
    public void animaTo(Info info, Runnable completeCallBack) {
        if (info == null) {
            if (completeCallBack != null) {
                completeCallBack.run();
            }
            return;
        }
        float[] t = transformTo(info);
        animate().scaleX(t[0]).scaleY(t[0]).translationX(t[1]).translationY(t[2]).setDuration(ANIMA_DURATION)
                .withEndAction(() -> {
                    if (completeCallBack != null) {
                        completeCallBack.run();
                    }
                    setScaleX(1f);
                    setScaleY(1f);
                    setTranslationX(0);
                    setTranslationY(0);
                });
    }
}
