/*
 * Draws one dot for each page of the attached ViewPager and fills the current page's dot.
 * setViewPager registers this view as the pager's page-change listener. From then on,
 * onPageSelected stores the new page and redraws. All three page callbacks are also passed on to
 * the listener given through setOnPageChangeListener.
 */
package com.syrevel.retailplus.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one a page, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintPage.setColor(Color.LTGRAY);
        mPaintFill.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Sizes follow the view height: a height of 20 gives radius 5 and centers 15 apart, so
        // each dot is half as tall as the view.
        float radius = getHeight() / 4f;
        float step = radius * 3;
        // The centers span step*(count-1) and are centered in the width. With width 100, 3 pages
        // and step 15, the first center is at 35, then 50 and 65.
        float left = (getWidth() - step * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the same pager again returns early, so the listener is never added twice.
        if (mViewPager == view) {
            return;
        }
        // Unregisters from the old pager, so only the new pager moves the dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        // A null pager throws here, because the listener is added without a check.
        mViewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // With no pager attached, only the stored page changes; the filled dot moves on the next
        // redraw.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The page is stored before the redraw, so the next onDraw fills the new dot.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
