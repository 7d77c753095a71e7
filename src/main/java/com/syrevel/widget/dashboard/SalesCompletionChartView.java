/*
 * Draws a 240-degree gauge arc that opens at the bottom and is colored by a sweep gradient. The
 * part past the current angle is covered in grey, and a red tick marks the 100 percent point.
 * setRate maps a 0..130 rate to that angle and repaints either at once or through a 500 ms
 * animation that updates angle on each frame.
 */
package com.syrevel.widget.dashboard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.doodle.seek.SizeUtils;
import com.syrevel.rpsdk.R;

public class SalesCompletionChartView extends View {
    private int widthSize;
    private int heightSize;
    /**
     * End angle of the colored part in canvas degrees, from 150 when empty to 390 when full; it
     * starts at 150.
     */
    private float angle;
    private Context mContext;

    public SalesCompletionChartView(Context context) {
        this(context, null);
    }

    public SalesCompletionChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SalesCompletionChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        angle = 150;
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        mPaint.setStrokeWidth(SizeUtils.dp2px(mContext, 20));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        int[] colors = new int[]{
                Color.parseColor("#F15887"),
                Color.parseColor("#4467E1"),
                Color.parseColor("#14D2B8"),
                Color.parseColor("#ED7E5A")};
        float[] positions = new float[]{0.0F, 0.30F, 0.50F, 0.65F};
        SweepGradient localSweepGradient = new SweepGradient(widthSize/2,heightSize*2/3,colors,positions);
        Matrix matrix = new Matrix();
        // Rotating the gradient by 150 degrees puts its position 0 at the arc start. Its stops at
        // 0.30, 0.50 and 0.65 of a full turn then fall 108, 180 and 234 degrees along the
        // 240-degree arc.
        matrix.setRotate(150, widthSize/2,heightSize*2/3);
        localSweepGradient.setLocalMatrix(matrix);
        mPaint.setShader(localSweepGradient);
        // The arc is centered at half the width and two thirds of the height, matching the
        // gradient center, with a radius of two thirds of the height less 10 dp. That 10 dp inset
        // is half the 20 dp stroke, so the stroke's top edge touches y = 0.
        RectF rectF = new RectF(widthSize/2-heightSize*2/3+SizeUtils.dp2px(mContext, 10), SizeUtils.dp2px(mContext, 10),
                widthSize/2+heightSize*2/3-SizeUtils.dp2px(mContext, 10), heightSize*4/3-SizeUtils.dp2px(mContext, 10));
        canvas.drawArc(rectF,150,240,false, mPaint);

        mPaint.setShader(null);
        mPaint.setColor(mContext.getResources().getColor(R.color.color_D8D8D8));
        // The grey sweep runs from angle to the arc end at 390, covering 240 - (angle - 150)
        // degrees, so the gradient shows only up to angle.
        canvas.drawArc(rectF,angle,240-(angle-150),false, mPaint);

        mPaint.setColor(mContext.getResources().getColor(R.color.color_DA514D));
        mPaint.setStrokeWidth(SizeUtils.dp2px(mContext, 30));
        // 334.6154 is where rate 100 lands under setRate's mapping: 100 / 130 * 240 + 150. The
        // thicker 30 dp stroke makes this 1-degree tick stand out past the arc.
        canvas.drawArc(rectF,334.6154F,1F,false, mPaint);
    }

    public void setRate(float rate, boolean withAnimation) {
        // Rates are clamped first, so 150 draws as 130 (full arc) and -5 draws as 0 (empty arc).
        if (rate > 130) {
            rate = 130;
        } else if (rate < 0) {
            rate = 0;
        }
        // Map a 0..130 rate onto the 240 degree arc starting at 150 degrees
        float toAngle = rate / 130 * 240 + 150;
        if (withAnimation) {
            // Animates from the current angle, which may itself be mid-animation, to the target; a
            // rate of 65 targets 270, the top of the arc.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(angle, toAngle);
            valueAnimator.addUpdateListener(valueAnimator1 -> {
                angle = (float)valueAnimator1.getAnimatedValue();
                postInvalidate();
            });
            valueAnimator.setDuration(500);
            valueAnimator.start();
        } else {
            this.angle = toAngle;
            invalidate();
        }
    }
}
