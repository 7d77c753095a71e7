// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// a horizontal bar of the colour scale with a round thumb; dragging moves the progress between 0
// and max and tells the OnSeekChangeListener.
package com.doodle.seek;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    private float max = 100;
    private float progress;
    private OnSeekChangeListener listener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2, 0, 1, Color.GRAY);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public float getMax() {
        return max;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public float getProgressFloat() {
        return progress;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return Math.max(1, Math.min(getHeight() / 2f, SizeUtils.dp2px(getContext(), 10)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(SizeUtils.dp2px(getContext(), 24), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        float cy = getHeight() / 2f;
        track.set(getPaddingLeft() + r, cy - r / 3, getWidth() - getPaddingRight() - r, cy + r / 3);
        trackPaint.setShader(new LinearGradient(track.left, 0, track.right, 0, SizeUtils.ColorArray(), null,
                Shader.TileMode.CLAMP));
        canvas.drawRoundRect(track, r / 3, r / 3, trackPaint);
        float x = track.left + (max <= 0 ? 0 : progress / max) * track.width();
        canvas.drawCircle(x, cy, r, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                seekTo(event.getX());
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void seekTo(float x) {
        float r = radius();
        float left = getPaddingLeft() + r, width = getWidth() - getPaddingRight() - r - left;
        float p = width <= 0 ? 0 : (x - left) / width * max;
        p = Math.max(0, Math.min(max, p));
        if (p == progress) return;
        progress = p;
        invalidate();
        if (listener != null) listener.onSeeking(new SeekParams(this, progress, true));
    }
}
