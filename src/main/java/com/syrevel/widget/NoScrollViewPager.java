/*
 * Both touch hooks return false, so the pager neither takes touches from its pages nor consumes
 * the touches that reach it.
 */
package com.syrevel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that the user can't swipe; pages change only through setCurrentItem.
 */
public class NoScrollViewPager extends ViewPager {
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false lets an unhandled touch pass back up to the parent instead of dragging
     * pages.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Never intercepting leaves every touch to the page's own views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
