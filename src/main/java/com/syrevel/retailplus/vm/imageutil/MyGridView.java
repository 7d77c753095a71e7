/*
 * A GridView that measures its height with an AT_MOST spec of Integer.MAX_VALUE >> 2 in place of
 * the parent's, so it takes the full height of all its rows and can sit inside a ScrollView.
 */
package com.syrevel.retailplus.vm.imageutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 重写该方法，达到使GridView适应ScrollView的效果
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift is needed because MeasureSpec keeps the mode in the top two bits, so the size
        // must fit in the remaining 30 bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
