/*
 * An ImageView that paints two overlays over its image: an optional centred circular progress
 * indicator, and shapes whose corners are stored as fractions of the image size. When the view is
 * registered as a PhotoViewAttacher's matrix-change listener, each zoom or pan passes the
 * displayed image bounds to onMatrixChanged. That method stores the bounds as the clip and
 * rebuilds the shapes through the attacher's display matrix, so the shapes follow the image.
 * resetShape does nothing until an attacher with a loaded drawable is set.
 */
package com.syrevel.retailplus.vm.imageutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.lorvilix.BaseShape;
import com.zenvovio.retailplus.net.doodle.ShapeEnum;
import com.zenvovio.retailplus.net.doodle.ShapeRatioVo;
import com.syrevel.bo.entitys.Rect;
import com.syrevel.util.PxAndDip;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class DrawRectImageView extends ImageView implements PhotoViewAttacher.OnMatrixChangedListener {

    public PhotoViewAttacher attacher;
    /**
     * Displayed image bounds from the last matrix change, used to clip the shapes so they never
     * paint outside the image.
     */
    private RectF rect;
    /**
     * Shape corners as fractions of the drawable's intrinsic size, kept so the shapes can be
     * recomputed after each matrix change; null means no shapes.
     */
    private List<ShapeRatioVo> shapeRatioVos;
    /**
     * Shapes in view coordinates, rebuilt from shapeRatioVos by resetShape and painted in onDraw.
     */
    private List<BaseShape> shapes = new ArrayList<>();

    private boolean isOffset;
    /**
     * 扇形的扫过角度
     */
    private float mFltSweepAngle;
    /**
     * When true, onDraw paints a translucent ring and a filled wedge of mFltSweepAngle degrees.
     * The setters below do not invalidate the view, so a new value shows only on the next redraw.
     */
    private boolean mIsDrawProgress;

    public void setPhotoViewAttacher(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    public DrawRectImageView(Context context) {
        super(context);
        init();
    }

    public DrawRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    public void setRect(Rect tempRect) {
        this.postInvalidate();
    }

    public void clearRect() {
        this.postInvalidate();
    }

    public void setShapeRatios(List<ShapeRatioVo> shapeRatioVos, boolean isOffset) {
        this.shapeRatioVos = shapeRatioVos;
        this.isOffset = isOffset;
        this.postInvalidate();

        // postInvalidate only queues the redraw, so the shapes rebuilt here are ready by the time
        // onDraw runs on the UI thread.
        resetShape();
    }

    public void clearShape() {
        shapeRatioVos = null;
        shapes.clear();

        this.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //进度
        if (mIsDrawProgress) {
            Paint paint2 = new Paint();
            paint2.setColor(0x80ffffff);
            paint2.setAntiAlias(true);
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setStrokeWidth(PxAndDip.dipTopx(getContext(), 1));
            // The ring's radius is width/12; on a 600-pixel-wide view that is 50 pixels, centred
            // in the view. The wedge oval is inset 2dp inside it and starts at 270 degrees, which
            // is twelve o'clock. It sweeps clockwise, so a sweep of 90 fills a quarter.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 12f, paint2);
            //画扇形
            paint2.setStyle(Paint.Style.FILL);
            RectF oval = new RectF(getWidth() / 2f - getWidth() / 12f
                    + PxAndDip.dipTopx(getContext(), 2), getHeight() / 2f -
                    getWidth() / 12f + PxAndDip.dipTopx(getContext(), 2),
                    getWidth() / 2f + getWidth() / 12f - PxAndDip.dipTopx(getContext(), 2),
                    getHeight() / 2f + getWidth() / 12f - PxAndDip.dipTopx(getContext(), 2));
            paint2.setColor(0x66ffffff);
            canvas.drawArc(oval, 270, mFltSweepAngle, true, paint2);
        }

        // Saving first lets restoreToCount undo clipRect, so the clip affects only the shapes and
        // not later drawing.
        int count = canvas.save();

        // Before the first matrix change rect is null, so the shapes are drawn without a clip.
        if (attacher != null && attacher.getImageView().getDrawable() != null) {
            if (rect != null) {
                canvas.clipRect(rect);
            }

            for (BaseShape shape : shapes) {
                shape.draw(canvas);
            }
        }

        canvas.restoreToCount(count);
    }

    @Override
    public void onMatrixChanged(RectF rect) {
        this.rect = rect;

        // The bounds are stored even when there are no shapes, so the clip is ready once shapes
        // arrive.
        if (shapeRatioVos == null) {
            return;
        }

        resetShape();
    }

    private void resetShape() {
        if (attacher == null || attacher.getImageView() == null || attacher.getImageView().getDrawable() == null || shapeRatioVos == null) {
            return;
        }

        shapes.clear();

        Drawable drawable = attacher.getImageView().getDrawable();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        // A ratio of 0.25 on an 800-pixel-wide drawable gives x = 200 in drawable pixels. The
        // display matrix then maps that point to view pixels, including the current zoom and pan.
        for (ShapeRatioVo ratio : shapeRatioVos) {
            float[] points = new float[4];
            if (isOffset) {
                points[0] = ratio.getStartX() * width + 0;
                points[1] = ratio.getStartY() * height + 0;
                points[2] = ratio.getEndX() * width + 0;
                points[3] = ratio.getEndY() * height + 0;
            } else {
                points[0] = ratio.getStartX() * width;
                points[1] = ratio.getStartY() * height;
                points[2] = ratio.getEndX() * width;
                points[3] = ratio.getEndY() * height;
            }

            // mapPoints transforms both corner pairs in place, from drawable coordinates to view
            // coordinates.
            attacher.getDisplayMatrix().mapPoints(points);

            RectF rectF = new RectF();
            rectF.left = points[0];
            rectF.top = points[1];
            rectF.right = points[2];
            rectF.bottom = points[3];

            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse. That would end the rebuild with only the shapes added so far.
            BaseShape shape = BaseShape.create(Color.parseColor(ratio.getColor()), rectF, ShapeEnum.get(ratio.getType()), getContext().getResources().getDisplayMetrics());

            shapes.add(shape);
        }
    }

    public float getmFltSweepAngle() {
        return mFltSweepAngle;
    }

    public void setmFltSweepAngle(float mFltSweepAngle) {
        this.mFltSweepAngle = mFltSweepAngle;
    }

    public boolean ismIsDrawProgress() {
        return mIsDrawProgress;
    }

    public void setmIsDrawProgress(boolean mIsDrawProgress) {
        this.mIsDrawProgress = mIsDrawProgress;
    }
}
