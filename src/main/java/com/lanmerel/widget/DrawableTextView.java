/*
 * When a left compound drawable is set, shifts the canvas right by half the free width so the
 * drawable, its padding and the trimmed text are drawn centered as one block. Otherwise it draws
 * as a plain text view.
 */
package com.lanmerel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 存在左侧compoundDrawable时，按drawable与文字的总宽度平移画布
 */
public class DrawableTextView extends AppCompatTextView {
    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawableLeft = getCompoundDrawables()[0];
        if (drawableLeft != null) {
            int content_width = drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding()
                    + (int) getPaint().measureText(getText().toString().trim());
            canvas.save();
            // Width 300, drawable 24, padding 8 and text 100 give content 132, shifting by (300 -
            // 132) / 2 = 84 px.
            canvas.translate((getWidth() - content_width) / 2, 0);
        }
        super.onDraw(canvas);
        if (drawableLeft != null) {
            // Restores only when the save above ran, keeping save and restore paired.
            canvas.restore();
        }
    }
}
