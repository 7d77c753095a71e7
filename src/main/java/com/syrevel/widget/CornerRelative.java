/*
 * Gives a RelativeLayout a rounded clip: a radius read from corner_radius, 18 whether or not
 * attributes are supplied, and an onDraw that clips the canvas to a rounded rectangle of the
 * view's current size before the parent draws.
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

/**
 * 将 RelativeLayout 的边角裁剪成圆角
 */
public class CornerRelative extends RelativeLayout {

    /**
     * 圆角半径
     */
    private float mRadius = 18f;

    public CornerRelative(Context context) {
        super(context);
        // Needed in each constructor because a ViewGroup does not call onDraw unless this flag is
        // cleared.
        this.setWillNotDraw(false);
    }

    public CornerRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        this.setWillNotDraw(false);
    }

    public CornerRelative(Context context, AttributeSet attrs, int defStyle) {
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
            float radius = ta.getFloat(0, 18F);
            ta.recycle();
            // Stored as read, with no unit conversion, so 18 means an 18 px corner.
            this.mRadius = radius;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        // The rectangle starts at 0,0 because canvas coordinates in onDraw are local to the view.
        RectF rectF = new RectF(0f, 0f, getWidth(), getHeight());
        path.addRoundRect(rectF, mRadius, mRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
