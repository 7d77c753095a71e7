package com.zenvovio.retailplus.net.picselecter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of picked pictures; it measures to the height of all its rows, so it can sit inside a
 * scrolling screen.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
