/*
 * Draws two concentric progress indicators and animates them from zero. The outer one is a ring
 * arc over a grey track; the inner one is a filled disc with a wedge on top. Each setter clamps
 * its percentage to 0–100 and runs a 500 ms animator that turns the value into a sweep angle and
 * redraws. Tapping inside either shape replays that shape's animation with its stored value.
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

public class ProgressAnimView extends View {
    private int centerX;
    private int centerY;
    private float radius;
    private float inRadiu;
    /**
     * Sweep of the inner wedge in degrees, written only by setInProgress's animator.
     */
    private float inAngle;
    private float outProgress;
    private float inProgress;

    private Paint wPaint;
    private Paint nPaint;
    private Paint outPaint;
    private Paint inPaint;

    /**
     * Sweep of the outer arc in degrees, written only by setOutProgress's animator.
     */
    private float angle;
    private long duration = 500;
    private Context mContext;
    /**
     * Ring stroke width in pixels, converted from 15 dp.
     */
    private int widthW;


    public ProgressAnimView(Context context) {
        this(context,null);
    }

    public ProgressAnimView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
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

        nPaint = new Paint();
        nPaint.setAntiAlias(true);
        nPaint.setStyle(Paint.Style.FILL);
        nPaint.setStrokeWidth(10);
        nPaint.setColor(mContext.getResources().getColor(R.color.color_27B7C8));

        inPaint = new Paint();
        inPaint.setAntiAlias(true);
        inPaint.setStyle(Paint.Style.FILL);
        inPaint.setStrokeWidth(10);
        inPaint.setColor(mContext.getResources().getColor(R.color.color_F09076));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The integer division runs first, e.g. w 201 and h 300 give 201/2 = 100, then radius 85.0
        // and center (100, 150).
        radius = Math.min(w,h) / 2  * 0.85f;
        centerX = w /2;
        centerY = h / 2;
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inner radius leaves room for the ring, e.g. radius 85 and widthW 30 give 40. It is
        // computed only here, so it stays 0 until the first draw.
        inRadiu = (float) (radius - 1.5 * widthW);
        RectF oval = new RectF(centerX-radius,centerY-radius,centerX+radius,centerY+radius);
        canvas.drawArc(oval,0,360,false,wPaint);
        // Starts at -90 degrees, which is 12 o'clock, and sweeps clockwise by angle.
        canvas.drawArc(oval,-90f,angle,false,outPaint);
        canvas.drawCircle(centerX,centerY,inRadiu,nPaint);
        RectF inOval = new RectF(centerX-inRadiu,centerY-inRadiu,centerX+inRadiu,centerY+inRadiu);
        // useCenter true fills a pie wedge instead of drawing an arc.
        canvas.drawArc(inOval,-90f,inAngle,true,inPaint);
    }

    /**
     * Clamps the value, e.g. 120 becomes 100, then animates the sweep from 0 to 3.6 × value
     * degrees, so 50 ends at 180.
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
     * Does the same for the inner wedge, e.g. 25 animates inAngle up to 90 degrees.
     */
    public void setInProgress(float inProgress) {
        if(inProgress<0){
            inProgress = 0;
        }else if(inProgress > 100){
            inProgress = 100;
        }
        this.inProgress = inProgress;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,inProgress);
        valueAnimator.addUpdateListener(animation -> {
            inAngle = (float) (3.6 * (float)animation.getAnimatedValue());
            postInvalidate();
        });
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Hit tests use square bounding boxes, so a tap in a corner outside the circle still counts.
     * The inner box is checked first, so a tap there replays only the inner animation. Returning
     * true for every event keeps the view receiving the gesture through ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            float x = event.getX();
            float y = event.getY();
            if(x>centerX-inRadiu&&x<centerX+inRadiu){
                if(y>centerY-inRadiu&&y<centerY+inRadiu){
                    setInProgress(inProgress);
                    return true;
                }
            }
            if(x>centerX-radius&&x<centerX+radius){
                if(y>centerY-radius&&y<centerY+radius){
                    setOutProgress(outProgress);
                    return true;
                }
            }
        }
        return true;
    }
}
