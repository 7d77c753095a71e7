/*
 * Draws a ring chart: a full circle as the track, then an arc that starts at the top and sweeps
 * progress × 360 degrees, then a centred label. setProgress, setModel and setTextPaint only store
 * values, and onDraw reads them on the next draw. The mode picks the label colour and the text
 * used when no label was set. Without an exact size, the view measures 100 px per side.
 */
package com.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zenvovio.retailplus.net.DisplayUtil;

/**
 * 自定义圆形统计图
 */

public class CircularityView extends View {
    private Paint circlePaint;
    private RectF rectF = new RectF();
    private float sweepAngle = 0.0f;
    private double progress = 0;
    private CircularityEnum circularityEnum = CircularityEnum.DEFAULT;
    private Paint textPaint;
    private String textString;
    private Context context;

    public CircularityView(Context context) {
        this(context, null);
    }

    public CircularityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3.0f);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(1.0f);
        // A 12 dp text size, converted to pixels through DisplayUtil.
        textPaint.setTextSize(DisplayUtil.dip2px(context, 12f));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides fall back to 100 px, but onDraw sizes everything from getWidth alone.
        int width = measureWidth(widthMeasureSpec, 100);
        int height = measureWidth(heightMeasureSpec, 100);
        setMeasuredDimension(width, height);
    }

    /**
     * UNSPECIFIED gives the fallback size, AT_MOST gives the smaller of the limit and the fallback
     * (a 300 px limit gives 100), and EXACTLY gives the spec size.
     */
    private int measureWidth(int measureSpec, int size) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);//获取模式
        int specSize = MeasureSpec.getSize(measureSpec);//获取大小
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED://测量模式未定义时
                result = size;
                break;
            case MeasureSpec.AT_MOST://wrap_content
                result = Math.min(specSize, size);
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
        // The stroke is one eighth of the width: width 160 gives a stroke of 20 and a circle
        // radius of 80 − 10 = 70, so the ring stays inside the view.
        int borderWidth = getWidth() / 8;
        circlePaint.setStrokeWidth(borderWidth);
        circlePaint.setColor(Color.parseColor("#D0D0D0"));
        canvas.drawCircle(center, center, radius - (borderWidth >> 1), circlePaint);
        // The arc bounds are inset by half the stroke, as the circle is: width 160 gives 10..150
        // on both axes.
        rectF.left = rectF.top = borderWidth >> 1;
        rectF.right = getWidth() - (borderWidth >> 1);
        rectF.bottom = getWidth() - (borderWidth >> 1);
        // Progress 0.25 gives a 90° sweep. From 1.0 up the sweep reaches 360 and the arc takes the
        // colour the FINISH mode uses for its text.
        sweepAngle = (float) (360 * progress);
        if (sweepAngle >= 360) {
            circlePaint.setColor(Color.parseColor("#ff99AA3B"));
        } else {
            circlePaint.setColor(Color.parseColor("#ffDF7033"));
        }
        // A start angle of −90 is the top of the ring, and a positive sweep runs clockwise.
        canvas.drawArc(rectF, -90, sweepAngle, false, circlePaint);
        //imple:绘制文字
        switch (circularityEnum) {
            case PROGRESS:
                textPaint.setColor(Color.parseColor("#ffDF7033"));
                // An empty or null label is replaced by the mode's default and written back into
                // textString, so it stays after a later mode change until setTextPaint replaces
                // it.
                if (TextUtils.isEmpty(textString)) {
                    textString = "";
                }
                break;
            case PROPORTION:
                textPaint.setColor(Color.parseColor("#ff666666"));
                if (TextUtils.isEmpty(textString)) {
                    textString = "";
                }
                break;
            case FINISH:
                textPaint.setColor(Color.parseColor("#ff99aa3b"));
                if (TextUtils.isEmpty(textString)) {
                    textString = "100%";
                }
                break;
            default:
                textPaint.setColor(Color.parseColor("#ECECEC"));
                if (TextUtils.isEmpty(textString)) {
                    textString = "0.0%";
                }
                break;
        }
        int textWidth = getStringWidth(textString, textPaint);
        int textHeight = getStringHeight(textString, textPaint);
        // The width used for centring is capped at five stroke widths (100 for a width of 160).
        // Longer text is still drawn in full but is offset as if it were 100 wide.
        int tempWidth = borderWidth * 5;
        if (textWidth > tempWidth) {
            textWidth = tempWidth;
        }

        // x moves left by half the text width. The baseline drops by half the text-bounds height,
        // which puts the text roughly in the vertical centre.
        canvas.drawText(textString, center - (textWidth >> 1), center + (textHeight >> 1), textPaint);
    }


    /**
     * @param progress ：参数值为0-1；
     */
    public void setProgress(double progress) {
        // Nothing is invalidated here; the value takes effect on the next onDraw.
        this.progress = progress;
    }

    public void setModel(CircularityEnum circularityEnum) {
        this.circularityEnum = circularityEnum;
    }

    /**
     * Sets the label string, not a paint. A null or empty value makes onDraw use the mode's
     * default text.
     */
    public void setTextPaint(String text) {
        this.textString = text;
    }


    /**
     * Returns 0 for null or empty text; otherwise returns the width of the text's bounding box.
     */
    private int getStringWidth(String text, Paint paint) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    private int getStringHeight(String text, Paint paint) {
        Rect rect = new Rect();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }
}
