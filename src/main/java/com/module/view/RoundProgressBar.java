/*
 * Draws a progress ring without a label: a full circle as the track, then an arc from the top
 * sweeping progress × 360 degrees. The arc colour comes from the isFinish flag set by setModel,
 * not from the progress value. Both setters only store, and onDraw reads the values later.
 */
package com.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义圆圈
 */

public class RoundProgressBar extends View {
    private Paint circlePaint;
    private RectF rectF = new RectF();
    private float sweepAngle = 0.0f;
    private double progress = 0;
    /**
     * True by default, so a bar never given setModel(false) draws in the finished colour.
     */
    private boolean isFinish=true;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3.0f);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec,100);
        // The height is measured from widthMeasureSpec too, so it follows the width constraints;
        // onDraw uses only the width.
        int height = measureWidth(widthMeasureSpec,100);
        setMeasuredDimension(width,height);
    }

    private int measureWidth(int measureSpec, int size){
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);//获取模式
        int specSize = MeasureSpec.getSize(measureSpec);//获取大小
        switch (specMode){
            case MeasureSpec.UNSPECIFIED://测量模式未定义时
                result = size;
                break;
            case MeasureSpec.AT_MOST://wrap_content
                result = Math.min(specSize,size);
                break;
            case MeasureSpec.EXACTLY://match_parent
                result = specSize;
                break;
        }
        return result;
    }


    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        int radius = center;
        // One eighth of the width; the radius is inset by half of it so the stroke stays inside
        // the view.
        int borderWidth = getWidth() / 8;
        circlePaint.setStrokeWidth(borderWidth);
        circlePaint.setColor(Color.parseColor("#ECECEC"));
        canvas.drawCircle(center, center, radius-(borderWidth>>1), circlePaint);
        rectF.left = rectF.top = borderWidth>>1;
        rectF.right=getWidth()-(borderWidth>>1);
        rectF.bottom=getWidth()-(borderWidth>>1);
        // Progress 0.6 gives a 216° sweep, drawn clockwise from the top.
        sweepAngle = (float) (360 * progress);
        if(isFinish){
            circlePaint.setColor(Color.parseColor("#ff99AA3B"));
        }else{
            circlePaint.setColor(Color.parseColor("#ffDF7033"));
        }
        canvas.drawArc(rectF, -90, sweepAngle, false, circlePaint);
    }

    /**
     *
     * @param progress ：参数值为0-1；
     */
    public void setProgress(double progress) {
        this.progress = progress;
    }

    /**
     * true selects the finished arc colour and false the in-progress colour; the change shows on
     * the next draw.
     */
    public void setModel(boolean isFinish) {
        this.isFinish = isFinish;
    }


}
