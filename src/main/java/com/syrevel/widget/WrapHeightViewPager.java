package com.syrevel.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.syrevel.util.PxAndDip;
import com.syrevel.util.WindowUtils;

public class WrapHeightViewPager extends ViewPager {
    public WrapHeightViewPager(Context context) {
        super(context);
    }

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pager height is taken from the current fragment's view but is never below the window
     * height minus 250dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = null;
        int adapterIndex = this.getCurrentItem();
        if (getAdapter() != null) {
            // The adapter must return a Fragment from instantiateItem, or this cast throws.
            Fragment fragment = (Fragment) getAdapter().instantiateItem(this, adapterIndex);
            view = fragment.getView();
        }
        // If there is no fragment at the moment then hight is 0 dp
        int height = 0;
        if (view != null) {
            // An UNSPECIFIED height lets the view report its full content height.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = view.getMeasuredHeight();
        }
        // If there is no fragment or hight of all fragments is small then set height of parent
        int minHeight = WindowUtils.getWindowHeight() - PxAndDip.dipTopx(getContext(), 250);
        if (height < minHeight) {
            height = minHeight;
        }

        // EXACTLY forces the pager to the chosen height, whatever the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
