package com.zenvovio.widget.lookpicture;

import android.content.Context;
import android.util.AttributeSet;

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
}
