/*
 * Draws a circular progress indicator over the image when the flag is set. It draws a translucent
 * white ring of radius width / 12 at the centre and a filled pie inside it that starts at the top
 * and sweeps clockwise by mFltSweepAngle degrees. The setters only store values, so the caller
 * must invalidate the view to redraw it.
 */
package com.syrevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syrevel.util.PxAndDip;

public class LoadProgressImageView extends ImageView {

    private boolean mIsDrawProgress;
    private float mFltSweepAngle;

    public LoadProgressImageView(Context context) {
        super(context);
    }

    public LoadProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public LoadProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsDrawProgress) {
            Paint pen = new Paint();
            pen.setColor(0x80FFFFFF);
            pen.setAntiAlias(true);
            pen.setStyle(Paint.Style.STROKE);

            pen.setStrokeWidth(PxAndDip.dipTopx(getContext(), 1.0f));
            // The radius uses the width for both axes; for a 240 x 300 view the centre is (120,
            // 150) and the radius is 20.
            canvas.drawCircle(this.getWidth() / 2.0f, this.getHeight() / 2.0f, this.getWidth() / 12.0f, pen);
            pen.setStyle(Paint.Style.FILL);
            // Square of half-side width / 12 minus 2 dp around the centre, so the pie sits inside
            // the 1 dp ring.
            RectF rect = new RectF(this.getWidth() / 2.0f - this.getWidth() / 12.0f + PxAndDip.dipTopx(getContext(), 2.0f), this.getHeight() / 2.0f - this.getWidth() / 12.0f + PxAndDip.dipTopx(getContext(), 2.0f)
                    , this.getWidth() / 2.0f + this.getWidth() / 12.0f - PxAndDip.dipTopx(getContext(), 2.0f), (this.getHeight() / 2.0f + this.getWidth() / 12.0f - PxAndDip.dipTopx(getContext(), 2.0f)));
            pen.setColor(0x66FFFFFF);
            // An angle of 270 points to 12 o'clock and a positive sweep runs clockwise, so a sweep
            // of 90 fills to 3 o'clock and 360 fills the whole circle.
            canvas.drawArc(rect, 270, mFltSweepAngle, true, pen);

        }
    }

    public boolean ismIsDrawProgress() {
        return mIsDrawProgress;
    }

    public void setmIsDrawProgress(boolean mIsDrawProgress) {
        this.mIsDrawProgress = mIsDrawProgress;
    }

    public float getmFltSweepAngle() {
        return mFltSweepAngle;
    }

    public void setmFltSweepAngle(float mFltSweepAngle) {
        // Does not invalidate, so the new angle shows only on the next draw.
        this.mFltSweepAngle = mFltSweepAngle;
    }
}
