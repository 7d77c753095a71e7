/*
 * Draws a one-pixel blue frame along the edges of a LinearLayout, then clips the rest of its own
 * drawing to a rounded rectangle of the view's size. The radius comes from the corner_radius
 * attribute when attributes are present and stays 18 otherwise. All drawing happens in onDraw, so
 * the setWillNotDraw(false) call in each constructor is needed for any of it to appear.
 */
package com.syrevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syrevel.retailplus.R;

/**
 * 将 LinearLayout 的边角裁剪成圆角
 */
public class CornerLinLayoutBorder extends LinearLayout {

    /**
     * 圆角半径
     */
    private float mRadius = 18f;

    public CornerLinLayoutBorder(Context context) {
        super(context);
        this.setWillNotDraw(false);
    }

    public CornerLinLayoutBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        this.setWillNotDraw(false);
    }

    public CornerLinLayoutBorder(Context context, AttributeSet attrs, int defStyle) {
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
            // Same default as the field, so an inflated view without the attribute still ends up
            // with 18.
            float radius = ta.getFloat(0, 18F);
            ta.recycle();
            this.mRadius = radius;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.BLUE); // 设置画笔颜色为蓝色
        // The four lines end at pixel w-1 and h-1 so they stay inside the view; for a 100 by 50
        // view the right edge runs at x = 99 from y = 0 to 49. They are drawn before clipPath, so
        // the frame's square corners are not cut by the rounded clip.
        canvas.drawLine(0, 0, getWidth() - 1, 0, paint);
        canvas.drawLine(0, 0, 0, getHeight() - 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1, paint);
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1,
                paint);
        Path path = new Path();
        RectF rectF = new RectF(0f, 0f, getWidth(), getHeight());
        path.addRoundRect(rectF, mRadius, mRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
