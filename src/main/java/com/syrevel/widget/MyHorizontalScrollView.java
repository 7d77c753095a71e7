/*
 * Horizontal scroll view that decides on each touch event whether its parent may intercept the
 * gesture. It holds on to the gesture while it can still scroll sideways. It lets the parent take
 * over when it is already at the left edge and the finger moves right, when it is at the right
 * edge and the finger moves left, or when vertical movement passes the touch slop. Up or cancel
 * resets this choice for the next gesture.
 */
package com.syrevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
    private float mDownX;
    private float mDownY;
    private boolean mCanScroll = true;
    private Context mContext;

    public MyHorizontalScrollView(Context context) {
        super(context);
        mContext = context;
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE){
            int childWidth = getScrollX();
            // A difference of -10 or less means the finger moved at least 10 px right from where
            // it went down, and at scroll 0 there is nothing further left to show.
            if (childWidth == 0 && (mDownX - ev.getX()) <= -10){
                mCanScroll = false;
            }else if(getChildAt(0).getMeasuredWidth() <= childWidth + getWidth() && (mDownX - ev.getX()) >= 10){
                mCanScroll = false;
            }
            // Once cleared, the flag stays false until up or cancel, so a gesture that drifted
            // vertically goes to the parent for the rest of the gesture.
            if (Math.abs(ev.getY() - mDownY) > ViewConfiguration.get(mContext).getScaledTouchSlop()){
                mCanScroll =false;
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
            mCanScroll = true;
        }
        // True asks the parent not to intercept; false allows it again.
        if (mCanScroll) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }else{
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(ev);
    }
}
