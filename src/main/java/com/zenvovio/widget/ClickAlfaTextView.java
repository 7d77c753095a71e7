/*
 * Text view with the same press feedback as the image variant: 30% alpha while a touch is down
 * inside, then full alpha and a call to the setListener listener on release inside. mIsClick
 * switches both the feedback and the call off, and touches are consumed either way.
 */
package com.zenvovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickAlfaTextView extends TextView {
    public ClickAlfaTextView(Context context) {
        super(context);
    }

    public ClickAlfaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ClickAlfaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnClickListener mOnClickListener;
    private boolean mIsClick = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With mIsClick false there is no alpha change and no click, yet true is still returned,
        // so the touch stops at this view.
        if (mIsClick) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setAlpha(0.3f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
                        setAlpha(0.3f);
                    } else {
                        setAlpha(1f);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
                        setAlpha(1f);
                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(this);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel, for example when a parent takes over the gesture, restores full
                    // alpha without clicking.
                    setAlpha(1f);
                    break;
                default:
                    break;

            }
        }
        return true;
    }

    public void setListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public boolean ismIsClick() {
        return mIsClick;
    }

    public void setmIsClick(boolean mIsClick) {
        this.mIsClick = mIsClick;
    }
}
