/*
 * Draws a label tilted by 30 degrees inside a stroked rounded rectangle, using two translucent
 * paints set once in the constructor. onMeasure falls back to 250 x 100 px when the parent does
 * not fix the size. onDraw centres both shapes on the view, and setText swaps the label and
 * requests a redraw.
 */
package com.syrevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class RoundView extends View {
    private Paint paint;
    private Paint paintText;
    private String priorityText="普通";

    public RoundView(Context context) { this(context, null);}

    public RoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#99ff0000"));
        // setAlpha replaces the alpha taken from the parsed colour string, so the stroke ends up
        // at 80 of 255.
        paint.setAlpha(80);//绘制空心圆或 空心矩形
        paint.setStyle(Paint.Style.STROKE);//设置空心
        paint.setStrokeWidth(5);

        paintText=new Paint();
        paintText.setColor(Color.parseColor("#99ff0000"));
        paintText.setAlpha(80);
        paintText.setAntiAlias(true);
        paintText.setTextSize(50);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the result of super.onMeasure, so wrap_content yields the defaults rather than
        // all the space offered.
        setMeasuredDimension(measureLength(widthMeasureSpec, 250), measureLength(heightMeasureSpec, 100));
    }


    /**
     * Maps a measure spec to a size: EXACTLY keeps the given size, AT_MOST caps the default by it,
     * and UNSPECIFIED uses the default; an AT_MOST spec of 200 with default 250 gives 200.
     */
    private int measureLength(int measureSpec, int defaultSize) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, defaultSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        canvas.save();
        // The rotation is about the view centre and is undone by restore, so the rectangle and
        // text tilt together without affecting later drawing.
        canvas.rotate(-30, width >> 1, height >> 1);

        // For a 250 x 100 view without padding the rectangle spans x 70 to 180 and y 10 to 100, a
        // 90 px band offset 5 px below the centre.
        canvas.drawRoundRect(paddingLeft + 70, (height >> 1) - 40 + paddingTop,
                width - 70 - paddingRight, (height >> 1) + 50 - paddingBottom, 10, 10, paint);

        float stringWidth = getStringWidth(priorityText, paintText);
        float stringHeight = getStringHeight(priorityText, paintText);
        // Text is drawn from its baseline, so shifting it down by half the bounds height roughly
        // centres the glyphs vertically on the view centre.
        canvas.drawText(priorityText, 0, priorityText.length(), (width >> 1) - stringWidth / 2, (height >> 1) + stringHeight / 2, paintText);

        canvas.restore();
    }

    /**
     * Uses the tight glyph bounds from getTextBounds rather than the advance width; empty or null
     * text gives 0.
     */
    private int getStringWidth(String content, Paint mPaint) {
        if(TextUtils.isEmpty(content)){
            return 0;
        }
        Rect rect = new Rect();
        mPaint.getTextBounds(content, 0, content.length(), rect);
        return rect.width();
    }

    private int getStringHeight(String content, Paint mPaint) {
        Rect rect = new Rect();
        if(TextUtils.isEmpty(content)){
            return 0;
        }
        mPaint.getTextBounds(content, 0, content.length(), rect);
        return rect.height();
    }

    public void setText(String text){
        priorityText=text;
        invalidate();
    }
}
