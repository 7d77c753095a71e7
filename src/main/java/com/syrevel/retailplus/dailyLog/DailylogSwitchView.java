package com.syrevel.retailplus.dailyLog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A slide switch whose track is the view's background (the callers swap it) and whose thumb is
 * drawn here: at the left when checked, at the right when not. A tap flips it and tells the
 * OnCheckedChangeListener; changeChecked sets it without telling; initStatus sets it and tells the
 * OnInitListener.
 */
public class DailylogSwitchView extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    public interface OnInitListener {
        void onInit(boolean isChecked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private OnInitListener mOnInitListener;

    public DailylogSwitchView(Context context) {
        this(context, null);
    }

    public DailylogSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        setClickable(true);
        setOnClickListener(v -> {
            mChecked = !mChecked;
            invalidate();
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(mChecked);
            }
        });
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void changeChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public void initStatus(boolean checked) {
        mChecked = checked;
        invalidate();
        if (mOnInitListener != null) {
            mOnInitListener.onInit(checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public void setOnInitListener(OnInitListener listener) {
        mOnInitListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f - 2;
        if (r <= 0) {
            return;
        }
        float cx = mChecked ? getHeight() / 2f : getWidth() - getHeight() / 2f;
        canvas.drawCircle(cx, getHeight() / 2f, r, mPaint);
    }
}
