/*
 * A ListView that measures its height with an AT_MOST spec of Integer.MAX_VALUE >> 2, so it takes
 * the full height of all its items inside a ScrollView.
 */
package com.syrevel.retailplus.vm.imageutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
      * 重写该方法，达到使ListView适应ScrollView的效果
      */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Shifting by 2 keeps the size inside the 30 bits that MeasureSpec leaves beside the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,

                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
