package com.zenvovio.widget.lookpicture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The picture viewer's pager for zoomable images: the app's HackyViewPager.
 */
public class HackyViewPager extends com.syrevel.retailplus.vm.imageutil.HackyViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mIsScroll = true;

    /** false keeps the pages from being swiped (the viewer's drawing mode). */
    public void setIsScroll(boolean isScroll) {
        mIsScroll = isScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mIsScroll && super.onTouchEvent(ev);
    }
}
