/*
 * Clips a LinearLayout's own drawing to a rounded rectangle the size of the view. The
 * corner_radius attribute is passed through PxAndDip.dipTopx before it is stored, while a view
 * built in code without attributes keeps the raw field value of 12. onDraw rebuilds the path from
 * the current width and height on every pass and clips before the parent draws.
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
import com.syrevel.util.PxAndDip;

/**
 * 将 LinearLayout 的边角裁剪成圆角
 */
public class CornerLinLayoutNew extends LinearLayout {

    /**
     * 圆角半径
     */
    private float mRadius = 12f;

    public CornerLinLayoutNew(Context context) {
        super(context);
        // Clearing the will-not-draw flag is what makes the ViewGroup call onDraw, where the clip
        // is set.
        this.setWillNotDraw(false);
    }

    public CornerLinLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        this.setWillNotDraw(false);
    }

    public CornerLinLayoutNew(Context context, AttributeSet attrs, int defStyle) {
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
            // A missing attribute yields 18, which is then converted like any other value.
            float radius = ta.getFloat(0, 18F);
            ta.recycle();
            this.mRadius = PxAndDip.dipTopx(getContext(),radius);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = new RectF(0f, 0f, getWidth(), getHeight());
        path.addRoundRect(rectF, mRadius, mRadius, Path.Direction.CW);
        // Clipping before super.onDraw confines what the parent draws here to the rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
