/*
 * Provides a ScrollView that tracks how far each touch gesture has moved vertically and stops
 * intercepting once that travel passes 20 dp. The threshold is converted to pixels with the
 * application context. Until then, and for every other action, ScrollView's own interception logic
 * decides.
 */
package com.syrevel.retailplus.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.PxAndDip;

public class CustomerScrollview extends ScrollView {

    public CustomerScrollview(Context context) {
        super(context);
    }

    public CustomerScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 滑动的距离
     */
    private float yDistance;
    /**
     * 最后的位置，ACTION_DOWN或上一次ACTION_MOVE的位置
     */
    private float yLast;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Reset on each new gesture, so distance never carries over from an earlier touch.
                yDistance = 0f;
                yLast = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                final float curY = ev.getY();
                // yLast holds the previous event's position, so each move adds only its own
                // travel. For example, a down at 100 followed by moves at 105 and 110 gives 5 + 5
                // = 10.
                yDistance += Math.abs(curY - yLast);
                yLast = curY;
                // Travel is summed as absolute steps, so moving back and forth still counts, for
                // example down at 100 then moves to 110 and back to 100 gives 20 pixels.
                if (yDistance > PxAndDip.dipTopx(CCPApplication.getInstance(), 20f)) {
                    //不拦截touch事件，交给子视图处理
                    return false;
                }
                break;
        }
        // Reached for ACTION_DOWN, for moves still under the threshold, and for any other action
        // such as ACTION_UP.
        return super.onInterceptTouchEvent(ev);
    }

}
