/*
 * Draws a circular percentage gauge: a grey full-circle track, a colored arc clockwise from 12
 * o'clock, and the formatted percentage centered in the middle. setProgress clamps the value to
 * 0–100 and stores a color scheme index and a text format type. It then either redraws at once or
 * animates the value up from zero. The arc and text colors are picked again on every draw from
 * index and the current progress, so during an animation they change as thresholds are crossed.
 */
package com.syrevel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.zenvovio.retailplus.net.DivideUtil;
import com.syrevel.rpsdk.R;
import com.syrevel.util.PxAndDip;

import java.math.BigDecimal;

public class ProgressView extends View {
    private int centerX;
    private int centerY;
    private float radius;

    private Paint bgPaint;
    private TextPaint textPaint;
    /**
     * Stroke width in dp, converted to pixels at each draw.
     */
    private int width = 4;
    private double progress = 0;
    /**
     * Color scheme selector: 0 and 1 are threshold schemes, 2 and 3 are fixed colors, and 4
     * switches at 50%.
     */
    private int index = 0;
    /**
     * Text size in dp, converted to pixels at each draw.
     */
    private int dp = 18;
    private Context mContext;
    /**
     * Text format: 0 is a whole number, 1 has two decimals, and any other value uses the raw
     * double.
     */
    private int type;
    private ValueAnimator progressAnimator;

    public ProgressView(Context context) {
        this(context,null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init(){
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        textPaint = new TextPaint();
        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Integer division, so an odd side such as 101 gives a radius of 50.
        radius = Math.min(w,h) / 2;
        centerX = w /2;
        centerY = h / 2;
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the track and the arc share bgPaint, and drawBackground sets it to grey
        // before drawProgress recolors it.
        drawBackground(canvas);
        drawProgress(canvas);
        drawProgressText(canvas);
    }

    /**
     * Formats the value by type, e.g. 66.666 gives "67" for type 0 and "66.67" for type 1. Type 1
     * at 100 is written as plain "100". The string goes through DivideUtil.divide before "%" is
     * appended.
     */
    private void drawProgressText(Canvas canvas){
        BigDecimal bigDecimal = new BigDecimal(progress);
        String sProgress = "";
        if(type==0){
            sProgress = ""+bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        }else if(type==1){
            if(progress < 100){
                sProgress = ""+bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
            }else{
                sProgress = "100";
            }
        }else{
            sProgress = ""+progress;
        }
        sProgress = DivideUtil.divide(sProgress);
        sProgress+="%";
        initTvColor(index);
        textPaint.setTextSize(PxAndDip.dipTopx(mContext,dp));
        Rect rect = new Rect();
        textPaint.getTextBounds(sProgress,0,sProgress.length(),rect);
        // Centers the text using its measured bounds, e.g. a 60×20 px bound at center (100, 100)
        // draws at (70, 110).
        int x = (int) (centerX - rect.width() / 2);
        int y = centerY + rect.height() / 2 ;
        canvas.drawText(sProgress,x,y,textPaint);
    }
    private void drawProgress(Canvas canvas){
        // Converts percent to degrees, e.g. 25 gives 90.
        double angle = progress * 360 / 100;
        initBgColor(index);
        bgPaint.setStrokeWidth(PxAndDip.dipTopx(mContext,width));
        float dw = PxAndDip.dipTopx(mContext,width);
        // The oval is inset by one stroke width on each side, so the centered stroke stays inside
        // the view.
        RectF oval = new RectF(centerX-radius + dw,centerY-radius + dw,centerX+radius -dw,centerY+radius - dw);
        canvas.drawArc(oval,-90f,(float)angle,false,bgPaint);
    }

    private void drawBackground(Canvas canvas){
        int color = getResources().getColor(R.color.color_D8D8D8);
        bgPaint.setColor(color);
        bgPaint.setStrokeWidth(PxAndDip.dipTopx(mContext,width));
        float dw = PxAndDip.dipTopx(mContext,width);
        RectF oval = new RectF(centerX-radius + dw,centerY-radius + dw,centerX+radius -dw,centerY+radius - dw);
        canvas.drawArc(oval,0,360,false,bgPaint);
    }

    public double getProgress() {
        return progress;
    }

    /**
     * Cancels a running animation first, so an older animator cannot keep overwriting progress.
     * Values outside 0–100 are clamped.
     */
    public void setProgress(double progress,int index,int type,boolean isAnim) {
        if(progressAnimator != null){
            progressAnimator.cancel();
            progressAnimator = null;
        }
        if(progress<0){
            this.progress = 0;
        }else if(progress > 100){
            this.progress = 100;
        }else{
            this.progress = progress;
        }
        this.type = type;
        this.index = index;
        if(isAnim){
            anim();
        }else {
            postInvalidate();
        }
    }

    private void anim() {
        // Animates the progress field itself, so getProgress returns in-between values while the
        // animator runs.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,(float)progress);
        progressAnimator = valueAnimator;
        valueAnimator.addUpdateListener(animation -> {
            progress = (float)animation.getAnimatedValue();
            postInvalidate();
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    public void setTextSize(int dp){
        this.dp = dp;
        postInvalidate();
    }

    public void setWidth(int width) {
        this.width = width;
        postInvalidate();
    }
    /**
     * An index outside 0–4 leaves the grey set by drawBackground, so the arc is drawn in the track
     * color.
     */
    private void initBgColor(int index){
        switch (index){
            case 0:
                initBgColor1();
                break;
            case 1:
                initBgColor2();
                break;
            case 2:
                bgPaint.setColor(getResources().getColor(R.color.green_96AA14));
                break;
            case 3:
                bgPaint.setColor(getResources().getColor(R.color.orange_F06918));
                break;
            case 4:
                double progress1 = 50;
                if(progress<progress1){
                    bgPaint.setColor(getResources().getColor(R.color.orange_F06918));
                }else{
                    bgPaint.setColor(getResources().getColor(R.color.green_96AA14));
                }
                break;
        }
    }
    /**
     * An index outside 0–4 keeps whatever text color was set last.
     */
    private void initTvColor(int index){
        switch (index){
            case 0:
                initTvColor1();
                break;
            case 1:
                initTvColor2();
                break;
            case 2:
            case 3:
            case 4:
                textPaint.setColor(getResources().getColor(com.luck.picture.lib.R.color.color_4d));
                break;
        }
    }
    /**
     * Three bands: below 60, from 60 to below 80, and 80 or above; e.g. 70 falls in the middle
     * band.
     */
    private void initBgColor1(){
        double progress1 = 60;
        double progress2 = 80;
        if(progress<progress1){
            bgPaint.setColor(getResources().getColor(R.color.color_E9598B));
        }else if(progress<progress2){
            bgPaint.setColor(getResources().getColor(R.color.color_3684D5));
        }else{
            bgPaint.setColor(getResources().getColor(R.color.color_27B7C8));
        }
    }
    /**
     * The same three bands as initBgColor1 but split at 80 and 90, so 85 takes the middle color.
     */
    private void initBgColor2(){
        double progress1 = 80;
        double progress2 = 90;
        if(progress<progress1){
            bgPaint.setColor(getResources().getColor(R.color.color_E9598B));
        }else if(progress<progress2){
            bgPaint.setColor(getResources().getColor(R.color.color_3684D5));
        }else{
            bgPaint.setColor(getResources().getColor(R.color.color_27B7C8));
        }
    }
    /**
     * Uses the same 60/80 bands as initBgColor1, so the text matches the arc under index 0.
     */
    private void initTvColor1(){
        double progress1 = 60;
        double progress2 = 80;
        if(progress<progress1){
            textPaint.setColor(getResources().getColor(R.color.color_E9598B));
        }else if(progress<progress2){
            textPaint.setColor(getResources().getColor(R.color.color_3684D5));
        }else{
            textPaint.setColor(getResources().getColor(R.color.color_27B7C8));
        }
    }
    /**
     * Uses the same 80/90 bands as initBgColor2, so the text matches the arc under index 1.
     */
    private void initTvColor2(){
        double progress1 = 80;
        double progress2 = 90;
        if(progress<progress1){
            textPaint.setColor(getResources().getColor(R.color.color_E9598B));
        }else if(progress<progress2){
            textPaint.setColor(getResources().getColor(R.color.color_3684D5));
        }else{
            textPaint.setColor(getResources().getColor(R.color.color_27B7C8));
        }
    }
}
