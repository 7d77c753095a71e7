/*
 * Clips a RelativeLayout's own drawing to a rounded rectangle covering the whole view. The
 * corner_radius attribute, or 12 when it is absent, goes through PxAndDip.dipTopx before use.
 * onDraw recreates the path at the current size on each pass and clips before the parent draws,
 * which happens only because every constructor clears the will-not-draw flag.
 */
package com.syrevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.syrevel.retailplus.R;
import com.syrevel.util.PxAndDip;

/**
 * 将 RelativeLayout 的边角裁剪成圆角
 */
public class CornerRelativeLayoutNew extends RelativeLayout {

    /**
     * 圆角半径
     */
    private float mRadius = 12f;

    public CornerRelativeLayoutNew(Context context) {
        super(context);
        this.setWillNotDraw(false);
    }

    public CornerRelativeLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        this.setWillNotDraw(false);
    }

    public CornerRelativeLayoutNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
        this.setWillNotDraw(false);
    }


    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            int[] attrsArray = {
                    R.attr.corner_radius
            };
            TypedArray ta = this.getContext().obtainStyledAttributes(attrs, attrsArray);
            // With attributes present but no corner_radius, 12 is converted; without attributes
            // the raw field value 12 is used instead.
            float radius = ta.getFloat(0, 12f);
            ta.recycle();
            this.mRadius = PxAndDip.dipTopx(getContext(),radius);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = new RectF(0f, 0f, getWidth(), getHeight());
        path.addRoundRect(rectF, mRadius, mRadius, Path.Direction.CW);
        // The clip is in place before super.onDraw, so everything that call draws is limited to
        // the rounded area.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
