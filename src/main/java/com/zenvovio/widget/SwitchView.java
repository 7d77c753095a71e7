/*
 * Draws an on/off switch as a pill-shaped track, green when on and grey when off, with a white
 * knob at the right or left end. When a listener is set, a click changes nothing itself: it calls
 * toggleToOff or toggleToOn according to the current state, and the listener must call setState or
 * toggleSwitch to move the switch. Without a listener, a click flips the state directly. The
 * default size is 48 × 28 dp.
 */
package com.zenvovio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A click asks the listener to turn it on or off (toggleToOn/toggleToOff); the
 * listener decides and calls setState. getState() is STATE_SWITCH_ON (4) or STATE_SWITCH_OFF (1).
 */
public class SwitchView extends View {
    /**
     * mState only ever holds one of these two values; setState maps its boolean to them.
     */
    public static final int STATE_SWITCH_OFF = 1;
    public static final int STATE_SWITCH_ON = 4;

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mState = STATE_SWITCH_OFF;
    private OnStateChangedListener mListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            // Read at click time, so the listener is asked for the opposite of the state currently
            // shown.
            boolean on = mState == STATE_SWITCH_ON;
            if (mListener != null) {
                if (on) {
                    mListener.toggleToOff(this);
                } else {
                    mListener.toggleToOn(this);
                }
            } else {
                setState(!on);
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    public int getState() {
        return mState;
    }

    /**
     * Calls no listener, so it can be called from inside toggleToOn or toggleToOff without
     * looping.
     */
    public void setState(boolean on) {
        mState = on ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
        invalidate();
    }

    public void toggleSwitch(boolean on) {
        setState(on);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default unless the spec is EXACTLY or a smaller AT_MOST; density
        // 1.5 gives 72 × 42 px.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean on = mState == STATE_SWITCH_ON;
        float h = getHeight();
        mRect.set(0, 0, getWidth(), h);
        mPaint.setColor(on ? Color.rgb(0x43, 0xA0, 0x47) : Color.rgb(0xBD, 0xBD, 0xBD));
        // Corner radius of half the height gives round ends.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob centre sits h/2 in from the chosen end, and its radius h/2 − 2 leaves a 2 px
        // rim. Example: 72 × 42 px and on gives cx = 51 and radius 19.
        float cx = on ? getWidth() - h / 2 : h / 2;
        canvas.drawCircle(cx, h / 2, h / 2 - 2, mPaint);
    }
}
