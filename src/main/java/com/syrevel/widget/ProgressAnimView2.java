/*
 * Draws a single animated progress ring: a full track circle with an arc on top. setOutProgress
 * clamps a percentage to 0–100 and animates the arc from zero over 500 ms. A tap inside the ring
 * replays that animation, and setWPaintColor recolors both layers.
 */
package com.syrevel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syrevel.rpsdk.R;
import com.syrevel.util.PxAndDip;

public class ProgressAnimView2 extends View {
    private int centerX;
    private int centerY;
    /**
     * Set in onSizeChanged as 85% of half the smaller side.
     */
    private float radius;

    private float outProgress;

    private Paint wPaint;
    private Paint outPaint;

    /**
     * Current sweep in degrees, written only by the animator in setOutProgress.
     */
    private float angle;
    private long duration = 500;
    private Context mContext;
    /**
     * Stroke width in pixels for both the track and the arc, converted from 15 dp.
     */
    private int widthW;


    public ProgressAnimView2(Context context) {
        this(context,null);
    }

    public ProgressAnimView2(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressAnimView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init(){
        widthW = PxAndDip.dipTopx(mContext,15);
        wPaint = new Paint();
        wPaint.setAntiAlias(true);
        wPaint.setStyle(Paint.Style.STROKE);
        wPaint.setColor(mContext.getResources().getColor(R.color.color_D8D8D8));
        wPaint.setStrokeWidth(widthW);

        outPaint = new Paint();
        outPaint.setAntiAlias(true);
        outPaint.setStyle(Paint.Style.STROKE);
        outPaint.setColor(mContext.getResources().getColor(R.color.color_27B7C8));
        outPaint.setStrokeWidth(widthW);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Half the smaller side is truncated before scaling, e.g. w 201 and h 300 give 100, so
        // radius is 85.0.
        radius = Math.min(w,h) / 2  * 0.85f;
        centerX = w /2;
        centerY = h / 2;
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF oval = new RectF(centerX-radius,centerY-radius,centerX+radius,centerY+radius);
        canvas.drawArc(oval,0,360,false,wPaint);
        // Starts at 12 o'clock (-90 degrees) and sweeps clockwise.
        canvas.drawArc(oval,-90f,angle,false,outPaint);
    }

    /**
     * Clamps the value, e.g. -5 becomes 0, and animates angle from 0 to 3.6 × value, so 75 ends at
     * 270 degrees.
     */
    public void setOutProgress(float outProgress) {
        if(outProgress<0){
            outProgress = 0;
        }else if(outProgress > 100){
            outProgress = 100;
        }
        this.outProgress = outProgress;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,outProgress);
        valueAnimator.addUpdateListener(animation -> {
                angle = (float) (3.6 * (float)animation.getAnimatedValue());
                postInvalidate();
            });
        valueAnimator.setDuration(duration);
        valueAnimator.start();

    }


    /**
     * The square hit box also accepts taps just outside the circle. Returning true for every event
     * keeps ACTION_UP coming.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            float x = event.getX();
            float y = event.getY();
            if(x>centerX-radius&&x<centerX+radius){
                if(y>centerY-radius&&y<centerY+radius){
                    setOutProgress(outProgress);
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Nothing is invalidated here, so the new colors appear at the next redraw.
     */
    public void setWPaintColor(int wPaintColor,int outColor) {
        wPaint.setColor(wPaintColor);
        outPaint.setColor(outColor);
    }
}
