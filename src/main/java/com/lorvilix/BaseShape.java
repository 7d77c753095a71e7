/*
 * Common base for drawable annotation shapes: it keeps the raw drag coordinates, derives an angle
 * and a start-relative bounding box from them, and has the subclass rebuild its stroke path. Each
 * update route ends in the private update(), which recomputes angle and bounds before calling
 * updatePath(). draw() then translates the canvas to the start point. The static create methods
 * choose the subclass for a ShapeEnum.
 */
package com.lorvilix;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zenvovio.retailplus.net.doodle.ShapeEnum;

import java.io.Serializable;
import java.util.UUID;

public abstract class BaseShape implements Serializable {

    String id;
    protected ShapeEnum shapeEnum;
    private Paint paint;
    protected Path path;
    RectF bounds;

    /**
     * 是否已经删除
     */
    boolean isDeleted;
    /**
     * 坐标集合 left top right bottom
     */
    float[] segment;
    /**
     * 角度
     */
    double angle;

    protected DisplayMetrics displayMetrics;
    protected int color;
    /**
     * Hit-test margin of 8 dp, added on every side of the bounds in contains().
     */
    protected int offset;
    private final float MIN_SIZE = 1;


    public BaseShape(ShapeEnum shape, RectF segment, int color, DisplayMetrics displayMetrics) {
        id = UUID.randomUUID().toString();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        bounds = new RectF();
        isDeleted = false;
        this.segment = new float[4];
        this.displayMetrics = displayMetrics;
        this.shapeEnum = shape;
        this.color = color;
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics);
        offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // init() runs inside this constructor, before any subclass field initializers run.
        // Subclasses therefore assign their fields there, without initializers in the declaration.
        // It also runs before update(), so updatePath() finds those fields already set.
        init();
        // With a null segment, the shape starts with a zeroed segment and an empty path until an
        // update call fills them.
        if (segment != null) {
            update(segment);
        }
    }

    void init() {

    }

    public void draw(Canvas canvas) {
        draw(canvas, -1);
    }

    void draw(Canvas canvas, int borderColor) {
        int c = canvas.save();
        // The path and bounds are relative to the start point, so the canvas is moved there for
        // drawing and then restored.
        canvas.translate(segment[0], segment[1]);
        if (borderColor != -1) {
            paint.setColor(borderColor);
        } else {
            paint.setColor(this.color);
        }
        canvas.drawPath(path, paint);
        canvas.restoreToCount(c);
    }

    void update(RectF rect) {
        update(rect.left, rect.top, rect.right, rect.bottom);
    }

    void update(float left, float top, float right, float bottom) {
        segment[0] = left;
        segment[1] = top;
        segment[2] = right;
        segment[3] = bottom;
        update();
    }

    void update(float[] segment) {
        // Keeps the caller's array itself rather than a copy, so later changes made by either side
        // are shared.
        this.segment = segment;
        update();
    }

    private void update() {
        // Angle of the start-to-end vector in degrees, from −180 to 180, with y pointing down. For
        // example, (0,0) to (100,100) gives 45.
        angle = Math.atan2(segment[3] - segment[1], segment[2] - segment[0]) * 180 / Math.PI;
        bounds.set(segment[0], segment[1], segment[2], segment[3]);
        // Offsetting before sorting keeps the start point at the origin. Segment (100,50,40,80)
        // becomes (0,0,−60,30) and then sorts to (−60,0,0,30), which matches the translate in
        // draw().
        bounds.offsetTo(0, 0);
        bounds.sort();
        updatePath();
    }

    void updatePath() {
        path.reset();
    }

    /**
     * 缩放图形
     */
    void scale(float x, float y) {
        // 第一象限
        if (angle >= 0 && angle <= 90) {
            // In every quadrant, the right-most x and the bottom-most y grow by x and y. The clamp
            // keeps at least MIN_SIZE between the two points without swapping them. For example,
            // (0,0,100,50) scaled by x = −120 gives a right edge of 1.
            segment[2] += x;
            segment[3] += y;
            if (segment[2] < segment[0] + MIN_SIZE) {
                segment[2] = segment[0] + MIN_SIZE;
            }
            if (segment[3] < segment[1] + MIN_SIZE) {
                segment[3] = segment[1] + MIN_SIZE;
            }
        }
        // 第二象限
        else if (angle > 90 && angle <= 180) {
            segment[0] += x;
            segment[3] += y;
            if (segment[0] < segment[2] + MIN_SIZE) {
                segment[0] = segment[2] + MIN_SIZE;
            }
            if (segment[3] < segment[1] + MIN_SIZE) {
                segment[3] = segment[1] + MIN_SIZE;
            }
        }
        // 第四象限
        else if (angle < 0 && angle >= -90) {
            segment[2] += x;
            segment[1] += y;
            if (segment[2] < segment[0] + MIN_SIZE) {
                segment[2] = segment[0] + MIN_SIZE;
            }
            if (segment[1] < segment[3] + MIN_SIZE) {
                segment[1] = segment[3] + MIN_SIZE;
            }
        }
        // 第三象限
        else if (angle <= -90 && angle >= -180) {
            segment[0] += x;
            segment[1] += y;
            if (segment[0] < segment[2] + MIN_SIZE) {
                segment[0] = segment[2] + MIN_SIZE;
            }
            if (segment[1] < segment[3] + MIN_SIZE) {
                segment[1] = segment[3] + MIN_SIZE;
            }
        }
        update();
    }

    /**
     * 平移
     */
    void translation(float x, float y) {
        // No update() is needed here: the angle, bounds and path are all relative to the start
        // point, which moves with the shape.
        segment[0] += x;
        segment[1] += y;
        segment[2] += x;
        segment[3] += y;
    }

    boolean contains(float x, float y) {
        RectF rect = new RectF(bounds);
        // Tests the point in start-relative coordinates against a copy of the bounds grown by
        // offset on each side. With bounds (−60,0,0,30), offset 8 and start (100,50), a tap at
        // (105,45) becomes (5,−5) and hits.
        rect.inset(offset * -1, offset * -1);
        return rect.contains(x - segment[0], y - segment[1]);
    }


    public static BaseShape create(int color, ShapeEnum shape, DisplayMetrics displayMetrics) {
        return create(color, null, shape, displayMetrics);
    }

    public static BaseShape create(int color, RectF segment, ShapeEnum shape, DisplayMetrics displayMetrics) {
        // Any ShapeEnum constant not listed here yields null.
        switch (shape) {
            case RECT:
                return new RectShape(segment, color, displayMetrics);
            case CIRCLE:
                return new CircleShape(segment, color, displayMetrics);
            case CROSS:
                return new CrossShape(segment, color, displayMetrics);
            case TICK:
                return new TickShape(segment, color, displayMetrics);
            case ARROW:
                return new ArrowShape(segment, color, displayMetrics);
            case ARROW_N:
                return new ArrowNShape(segment, color, displayMetrics);
            case ARROW_Z:
                return new ArrowZShape(segment, color, displayMetrics);
            case SPACE:
                return new SpaceShape(segment, color, displayMetrics);
        }
        return null;
    }
}
