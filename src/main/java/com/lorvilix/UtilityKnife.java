/*
 * Draws and hit-tests a selection frame around one shape, with a delete handle on its top-left
 * corner and a scale handle on its bottom-right corner. setReference copies the shape's bounds,
 * grown by offset on each side, and takes the shape's first segment point as an origin. The frame
 * and handles are kept relative to that origin, so hit tests subtract it and draw translates the
 * canvas by it. Moving shifts only the origin; scaling re-reads everything from the shape.
 */
package com.lorvilix;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class UtilityKnife {
    private BaseShape shape;
    private RectF bounds = new RectF();
    private Rect deleteBounds = new Rect();
    private Rect scaleBounds = new Rect();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch buffer for Matrix.getValues, reused on each draw.
     */
    private float[] values = new float[9];
    private Drawable deleteDrawable;
    private Drawable scaleDrawable;
    private float startX;
    private float startY;
    /**
     * Margin between the shape's bounds and the frame.
     */
    private float offset;

    UtilityKnife(float offset, Drawable deleteDrawable, Drawable scaleDrawable) {
        this.deleteDrawable = deleteDrawable;
        this.scaleDrawable = scaleDrawable;
        this.offset = offset;
        paint.setColor(Color.BLUE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
    }

    void setReference(BaseShape shape) {
        this.shape = shape;
        if (shape == null) {
            bounds.setEmpty();
            deleteBounds.setEmpty();
            scaleBounds.setEmpty();
        } else {
            bounds.set(shape.bounds);
            startX = shape.segment[0];
            startY = shape.segment[1];
            // A negative inset grows the rectangle. With offset 10, left 0 and right 100 become
            // -10 and 110.
            bounds.inset(-offset, -offset);
        }
    }

    void setColor(int color) {
        if (shape != null) {
            shape.color = color;
        }
    }

    BaseShape getReference() {
        return shape;
    }

    /**
     * The handle rects are set only in draw, so these tests reflect the last draw and return false
     * before the first one. The int casts truncate the relative point.
     */
    boolean containsDelete(float x, float y) {
        return deleteBounds.contains((int) (x - startX), (int) (y - startY));
    }

    boolean containsScale(float x, float y) {
        return scaleBounds.contains((int) (x - startX), (int) (y - startY));
    }

    boolean contains(float x, float y) {
        return bounds.contains(x - startX, y - startY);
    }

    /**
     * True only inside the frame and off both handles, so a touch on a handle is not taken as a
     * drag.
     */
    boolean canDragMove(float x, float y) {
        if (shape == null) {
            return false;
        }
        return contains(x, y) && !containsDelete(x, y) && !containsScale(x, y);
    }

    void move(float moveX, float moveY) {
        if (shape == null) {
            return;
        }
        // Shifts the frame's origin and the shape by the same amount, leaving the relative frame
        // as it is.
        translation(moveX, moveY);
        shape.translation(moveX, moveY);
    }

    /**
     * Call only while a shape is referenced. Afterwards draw, move and canDragMove do nothing
     * until a new reference is set.
     */
    void deleteShape() {
        shape.isDeleted = true;
        setReference(null);
    }

    /**
     * Call only while a shape is referenced. The frame is rebuilt from the scaled shape because
     * scaling can change both its bounds and its first point.
     */
    void scale(float moveX, float moveY) {
        shape.scale(moveX, moveY);
        bounds.set(shape.bounds);
        startX = shape.segment[0];
        startY = shape.segment[1];
        bounds.inset(-offset, -offset);
    }

    void draw(Canvas canvas, Matrix matrix) {
        if (shape == null) {
            return;
        }
        // Handle sizes are divided by the matrix's x scale so they keep their intrinsic size on
        // screen. A 48-pixel icon at scale 2 spans 24 units, centered on the corner from -12 to
        // +12.
        matrix.getValues(values);
        float scaleX = values[Matrix.MSCALE_X];
        setDeleteBounds(bounds, scaleX);
        setScaleBounds(bounds, scaleX);
        // Restoring to the saved count keeps the origin translation from affecting later drawing
        // on the canvas.
        int count = canvas.save();
        canvas.translate(startX, startY);
        canvas.drawRect(bounds, paint);
        deleteDrawable.draw(canvas);
        scaleDrawable.draw(canvas);
        canvas.restoreToCount(count);
    }

    private void setDeleteBounds(RectF area, float scaleX) {
        float w = deleteDrawable.getIntrinsicWidth() / scaleX;
        float h = deleteDrawable.getIntrinsicHeight() / scaleX;
        deleteBounds.set(
                (int) (area.left - w / 2),
                (int) (area.top - h / 2),
                (int) (area.left + w / 2),
                (int) (area.top + h / 2)
        );
        deleteDrawable.setBounds(deleteBounds);
    }

    private void setScaleBounds(RectF area, float scaleX) {
        float w = scaleDrawable.getIntrinsicWidth() / scaleX;
        float h = scaleDrawable.getIntrinsicHeight() / scaleX;
        scaleBounds.set(
                (int) (area.right - w / 2),
                (int) (area.bottom - h / 2),
                (int) (area.right + w / 2),
                (int) (area.bottom + h / 2)
        );
        scaleDrawable.setBounds(scaleBounds);
    }

    private void translation(float moveX, float moveY) {
        startX += moveX;
        startY += moveY;
    }
}
