/*
 * Draws a one-row bar: a label in the left third, a track from there to a fixed 65dp right margin,
 * and a value text that follows the end of the fill. Each setter stores a value and invalidates,
 * and onDraw works out all the geometry again from the current width. setProgress clamps to 0..100
 * and either sets the value at once or animates from a caller-given start value over 200 ms.
 * Nothing but the background is drawn until both the left and the right text are non-empty.
 */
package com.syrevel.widget.dashboard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.doodle.seek.SizeUtils;
import com.syrevel.rpsdk.R;

public class HorizontalProgressView extends View {
    private TextPaint textPaint;
    private Paint paint;
    private int progressColor;
    private Context mContext;
    /**
     * Percentage of the track to fill; setProgress keeps it within 0..100, but values between
     * frames come from the animator.
     */
    private float progress;
    /**
     * Set again on every draw to a third of the view width, so it follows size changes without any
     * layout hook.
     */
    private float leftWidth;
    private int backgroundColor;
    private String leftText;
    private String rightText;
    /**
     * Space kept free at the right end; the track stops here so the right text has room when
     * progress is 100.
     */
    private float rightWidth;
    private boolean isGradient;

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        isGradient = true;
        backgroundColor = mContext.getResources().getColor(R.color.white);
        rightWidth = SizeUtils.dp2px(mContext, 65);
        progressColor = mContext.getResources().getColor(R.color.orange);
        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(SizeUtils.dp2px(mContext, 12));

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(SizeUtils.dp2px(mContext, 1));
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 300px wide view gives a left area of 100px.
        leftWidth = getWidth() / 3f;

        canvas.drawColor(backgroundColor);

        if (TextUtils.isEmpty(leftText)) {
            return;
        }
        if (TextUtils.isEmpty(rightText)) {
            return;
        }

        //leftText
        float textWidth1 = leftWidth - SizeUtils.dp2px(mContext, 20);
        // Cuts one character at a time until the text plus "..." fits in the left third less 20dp.
        // The 20dp covers the 10dp start offset and a matching gap. The cut string is stored
        // into a local copy, so leftText keeps the full text.
        String shownLeftText = leftText;
        if (textPaint.measureText(shownLeftText) > textWidth1) {
            while (shownLeftText.length() > 0 && textPaint.measureText(shownLeftText) > (textWidth1 - textPaint.measureText("..."))) {
                shownLeftText = shownLeftText.substring(0, shownLeftText.length() - 1);
            }

            shownLeftText = shownLeftText + "...";
        }

        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Shifts the baseline so the glyph box is centred on the view's middle: with top -14 and
        // bottom 4, (18 / 2) - 4 = 5, so the baseline sits 5px below centre.
        float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float baseline = rect.centerY() + distance;
        textPaint.setColor(mContext.getResources().getColor(R.color.second_gray));
        canvas.drawText(shownLeftText, SizeUtils.dp2px(mContext, 10), baseline, textPaint);

        // The gradient is stretched over exactly the track span, and CLAMP holds the end colours
        // outside it.
        if (isGradient) {
            int[] colors = new int[3];
            colors[0] = Color.parseColor("#F15887");
            colors[1] = Color.parseColor("#4467E1");
            colors[2] = Color.parseColor("#14D2B8");
            LinearGradient linearGradient = new LinearGradient(leftWidth, 0, getWidth() - rightWidth, 0, colors, null, Shader.TileMode.CLAMP); //创建线性渐变LinearGradient对象
            paint.setShader(linearGradient);
        } else {
            paint.setColor(progressColor);
        }
        // The whole track is painted in the fill colours first; the unfilled part is then painted
        // over with the background below.
        canvas.drawRect(new RectF(leftWidth, 0, getWidth() - rightWidth, getHeight()), paint);

        // The fill end is linear in progress: with left 100, width 300 and a 130px right margin
        // the track is 70px, so progress 50 ends the fill at 100 + 35 = 135.
        float mRight = leftWidth + ((getWidth() - leftWidth - rightWidth) * (progress / 100));
        //设置背景颜色
        paint.setColor(backgroundColor);
        // While a shader is set the paint fills with it instead of its colour, so it must be
        // cleared here; this also lets the solid progress colour work on the next draw.
        paint.setShader(null);
        canvas.drawRect(new RectF(mRight, 0, getWidth() - rightWidth, getHeight()), paint);

        textPaint.setColor(mContext.getResources().getColor(com.syrevel.retailplus.R.color.color_66));
        // The value text starts 4dp after the fill end, so it moves with progress and reaches the
        // reserved right area at 100.
        canvas.drawText(rightText, mRight + SizeUtils.dp2px(mContext, 4), baseline, textPaint);
    }

    public void setProgress(float progress, float lastProgress, boolean isAnim) {
        // Only the target is clamped; lastProgress is used as the animation start exactly as
        // given.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        if (isAnim) {
            Log.e("--main--", progress + " - " + lastProgress);
            ValueAnimator progressAnim = ValueAnimator.ofFloat(lastProgress, progress);
            progressAnim.addUpdateListener(animation -> {
                // Each animation frame writes the field directly and posts a redraw, so onDraw
                // sees the in-between values.
                HorizontalProgressView.this.progress = (float) animation.getAnimatedValue();
                postInvalidate();
            });
            progressAnim.setDuration(200);
            progressAnim.start();
        } else {
            this.progress = progress;
            invalidate();
        }
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        invalidate();
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        invalidate();
    }

    public void setGradient(boolean gradient) {
        isGradient = gradient;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }
}
