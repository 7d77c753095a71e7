/*
 * Linear layout that dims to 30% alpha while pressed and calls the listener given to setListener
 * when the finger lifts within its bounds, edges included. Unlike the image and text variants, it
 * has no flag to turn this behaviour off.
 */
package com.zenvovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ClickAlfaLinLayout extends LinearLayout {
    private OnClickListener mOnClickListener;
    public ClickAlfaLinLayout(Context context) {
        super(context);
    }

    public ClickAlfaLinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ClickAlfaLinLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so this layout receives the whole gesture. Because
        // super.onTouchEvent is not called, only the setListener listener is fired.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getX()>=0&&event.getX()<=getWidth()&&event.getY()>=0&&event.getY()<=getHeight()){
                    setAlpha(0.3f);
                }else{
                    setAlpha(1f);
                }
                break;

            case MotionEvent.ACTION_UP:
                // A release inside restores full alpha before the listener runs, so the listener
                // sees the view undimmed.
                if (event.getX()>=0&&event.getX()<=getWidth()&&event.getY()>=0&&event.getY()<=getHeight()){
                    setAlpha(1f);
                    if (mOnClickListener!=null){
                        mOnClickListener.onClick(this);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1f);
                break;
            default:
                break;

        }
        return true;
    }

    public void setListener(OnClickListener listener) {
        mOnClickListener = listener;
    }
}
