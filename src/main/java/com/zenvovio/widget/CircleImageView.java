/*
 * Clips whatever ImageView draws to the largest circle that fits the view, centred in it, and can
 * instead show a generated drawable: a filled circle with a name's first letter. The clip path is
 * rebuilt on each draw, so size changes need no extra handling.
 */
package com.zenvovio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture clipped to a circle (head portraits, store thumbnails).
 */
public class CircleImageView extends ImageView {
    private final Path mPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side sets the radius: a 200 x 120 view gets a circle of radius 60 centred at
        // (100, 60).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The path is reused across draws, so without the reset each frame would add another
        // circle to it.
        mPath.reset();
        mPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // The save/restore pair limits the clip to this view's own drawing, so the canvas is left
        // unclipped for whatever is drawn after it.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    /** Shows the first letter of the name in white on a circle of the given colour (no photo). */
    public void setDefaultImage(String name, int color) {
        // A null or blank name gives no letter, so only the coloured circle is drawn.
        final String letter = name == null || name.trim().isEmpty() ? "" : name.trim().substring(0, 1);
        setImageDrawable(new Drawable() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                float w = getBounds().width();
                float h = getBounds().height();
                paint.setColor(color);
                canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, paint);
                paint.setColor(Color.WHITE);
                paint.setTextSize(Math.min(w, h) / 2);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(letter, w / 2, h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        });
    }
}
