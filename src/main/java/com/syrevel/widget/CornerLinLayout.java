/*
 * Clips a LinearLayout's own drawing to a rounded rectangle that fills the view. The two
 * constructors that take attributes read corner_radius, and onDraw rebuilds the rounded path from
 * the current size on every pass, clipping the canvas before the parent draws. A view built in
 * code without attributes keeps the field value of 12.
 */
package com.syrevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syrevel.retailplus.R;

/**
 * 将 LinearLayout 的边角裁剪成圆角
 */
public class CornerLinLayout extends LinearLayout {

    /**
     * 圆角半径
     */
    private float mRadius = 12f;

    public CornerLinLayout(Context context) {
        super(context);
        // A ViewGroup does not call onDraw while its will-not-draw flag is set, so clearing it
        // here is what lets the clipping run at all.
        this.setWillNotDraw(false);
    }

    public CornerLinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        this.setWillNotDraw(false);
    }

    public CornerLinLayout(Context context, AttributeSet attrs, int defStyle) {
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
            // An inflated view without corner_radius gets 18, not the field's 12, and the value is
            // used unchanged as the pixel radius.
            float radius = ta.getFloat(0, 18F);
            ta.recycle();
            this.mRadius = radius;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Path and rectangle are rebuilt on each draw, so the clip follows size changes; a 200 by
        // 100 view with radius 12 gets a 12 px arc cut at each corner.
        Path path = new Path();
        RectF rectF = new RectF(0f, 0f, getWidth(), getHeight());
        path.addRoundRect(rectF, mRadius, mRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
