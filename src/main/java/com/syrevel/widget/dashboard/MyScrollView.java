/*
 * Vertical scroll view for use inside another scrolling parent. On touch down it stops the parent
 * from intercepting. During a move it hands the gesture back to the parent when dragging down at
 * the top or dragging up at the bottom, so the outer container takes over at the edges.
 */
package com.syrevel.widget.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    /**
     * Pointer position at the previous intercept call; the next move compares against it to tell
     * the drag direction.
     */
    private int mLastXIntercept;
    private int mLastYIntercept;
    private Context context;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int action = ev.getAction();
        switch(action){
            //父亲不能拦截对疾病，否则后续事件将无法传递给子viewpage;
            case  MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case  MotionEvent.ACTION_MOVE:
                int scrollY = getScrollY();
                int mHeight = this.getHeight();
                // Height of the content. The bottom is reached when scrollY + own height equals
                // it: with height 800 and content 2000, that is scrollY 1200.
                int scrollViewHeight = getChildAt(0).getMeasuredHeight();
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;
                //上滑scrollview
                if (deltaY < 0 && (scrollY + mHeight) == scrollViewHeight) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                //下滑scrollview
                if (deltaY > 0 && scrollY == 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case  MotionEvent.ACTION_UP:
                break;
        }
        mLastXIntercept = x;
        mLastYIntercept = y;
        // ScrollView still makes its own intercept decision; the code above only changes what the
        // parent may do.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
