/*
 * Draws a horizontal progress bar whose filled length is the progress percent of the measured
 * width. A white label sits inside the bar's right end, or near the left edge with a drop shadow
 * when the bar is too short for it. onMeasure caches the spec sizes that onDraw reads. setProgress
 * and setProgressBackgroundColor store their state and call invalidate, so the next onDraw
 * repaints with it.
 */
package com.syrevel.widget.dashboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.doodle.seek.SizeUtils;
import com.syrevel.retailplus.R;

public class ProgressTextView extends View {

    /**
     * Percent of the width to fill: 100 fills the whole width, and nothing here bounds the value.
     */
    private float progress = 0;
    private String progressStr = "";
    private Context mContext;
    private int backgroundColor;
    private int widthSize;
    private int heightSize;

    public ProgressTextView(Context context) {
        this(context, null);
    }


    public ProgressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ProgressTextView, defStyleAttr, 0);
        // Bar fill color, taken from the first attribute of the styleable, or a light grey when
        // that attribute is unset.
        backgroundColor = typedArray.getInt(0, Color.parseColor("#f2f2f2"));
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come straight from the measure specs, so onDraw scales against the size the parent
        // offered.
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(16);
        mPaint.setColor(backgroundColor);
        mPaint.setAntiAlias(true);
        // The right edge is widthSize * progress / 100, so a 400 px width at progress 25 gives a
        // 100 px bar.
        RectF rectF = new RectF(0, 0, widthSize * progress / 100F, heightSize);
        // The square rect over the left half hides the rounded left corners of the round rect
        // drawn next, so only the bar's right end looks rounded.
        canvas.drawRect(rectF.left, rectF.top, rectF.right/2, rectF.bottom, mPaint);
        canvas.drawRoundRect(rectF, SizeUtils.dp2px(mContext, 4), SizeUtils.dp2px(mContext, 2), mPaint);
        TextPaint mTextPaint = new TextPaint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.parseColor("#ffffff"));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(SizeUtils.dp2px(mContext, 12));
        Rect bound = new Rect();
        mTextPaint.getTextBounds(progressStr, 0, progressStr.length(), bound);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Offset from the bar's vertical center to the text baseline
        float v = -fontMetrics.bottom + (fontMetrics.bottom - fontMetrics.top) / 2;
        float y = rectF.centerY();
        // The label goes inside the bar only when the bar is wider than the text plus 4 dp. It
        // then ends 8 dp before the bar's end with no shadow. Otherwise it is drawn 4 dp from the
        // left with a black shadow.
        if (widthSize * progress / 100F > bound.width() + SizeUtils.dp2px(mContext, 4)) {
            mTextPaint.clearShadowLayer();
            canvas.drawText(progressStr, widthSize * progress / 100F - bound.width() - SizeUtils.dp2px(mContext, 8), y + v, mTextPaint);
        } else {
            mTextPaint.setShadowLayer(2, 1, 1, Color.BLACK);
            canvas.drawText(progressStr, SizeUtils.dp2px(mContext, 4), y + v, mTextPaint);
        }
    }

    public void setProgress(float progress, String progressStr) {
        this.progress = progress;
        this.progressStr = progressStr;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }
}
