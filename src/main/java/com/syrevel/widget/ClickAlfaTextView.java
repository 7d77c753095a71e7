/*
 * Text view that dims to 60% opacity while pressed and fires its own click listener when the
 * finger lifts inside its bounds. onTouchEvent handles down, move, up and cancel, restoring full
 * opacity when the finger leaves the view or the gesture is cancelled. The listener is registered
 * with setListener, because this handler never triggers the standard setOnClickListener path.
 */
package com.syrevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickAlfaTextView extends TextView {

    private  OnClickListener mOnClickListener;

    public ClickAlfaTextView(Context context) {
        super(context);
    }

    public ClickAlfaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickAlfaTextView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
                // A lift is a click only within 0..width and 0..height, edges included.
                if ((motionEvent.getX() >= 0 && motionEvent.getX() <= this.getWidth()) &&
                        (motionEvent.getY() >= 0 && motionEvent.getY() <= this.getHeight())) {
                    this.setAlpha(1f);
                    if(mOnClickListener!=null){
                        mOnClickListener.onClick(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if ((motionEvent.getX() >= 0 && motionEvent.getX() <= this.getWidth()) &&
                        (motionEvent.getY() >= 0 && motionEvent.getY() <= this.getHeight())) {
                    // Moving back inside dims the text again, so the press can still finish as a
                    // click.
                    this.setAlpha(0.6f);
                }
                else
                    this.setAlpha(1f);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.setAlpha(1f);
                break;
            default:
                break;
        }
        // Returning true for every action keeps the following moves and lift coming to this view.
        return true;
    }
    public void setListener(OnClickListener listener){
        this.mOnClickListener=listener;
    }

}
