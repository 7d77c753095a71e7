/*
 * Text view that gives its own press feedback: touching it lowers opacity to 0.3, and a release
 * inside its bounds restores full opacity and calls the listener set through setListener. While
 * mIsClick is false it ignores touches but still consumes them. super.onTouchEvent is never
 * called, so clicks reach only the setListener listener, not one registered with
 * setOnClickListener.
 */
package com.zenvovio.retailplus.net.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ClickTransparentTextView extends AppCompatTextView {
    private View.OnClickListener mOnClickListener;

    /**
     * When false, touches produce no dimming and no click, but they are still consumed.
     */
    private boolean mIsClick = true;

    public ClickTransparentTextView(Context context) {
        super(context);
    }

    public ClickTransparentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickTransparentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsClick) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setAlpha(0.3f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The bounds test is inclusive of 0 and of the width and height, so dragging
                    // out of the view restores full opacity and dragging back in dims it again.
                    if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight())
                        setAlpha(0.3f);
                    else
                        setAlpha(1f);
                    break;
                case MotionEvent.ACTION_UP:
                    // A release outside the bounds skips the click; a drag out has already reset
                    // opacity through ACTION_MOVE.
                    if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
                        setAlpha(1f);
                        if (mOnClickListener != null)
                            mOnClickListener.onClick(this);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setAlpha(1f);
                    break;
                default:
                    break;
            }
        }
        // Returns true for every event, even when disabled, so the view keeps receiving the rest
        // of the gesture and parent views never get it.
        return true;
    }

    public void setListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public boolean ismIsClick() {
        return mIsClick;
    }

    public void setmIsClick(boolean mIsClick) {
        this.mIsClick = mIsClick;
    }
}
