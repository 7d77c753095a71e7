/*
 * Measures every adapter row one at a time and writes their total height into the list's layout
 * params, and the second method puts wrap_content back. Both methods need layout params already
 * set on the list, which means the list must already be placed in a parent.
 */
package com.syrevel.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a ListView inside a scroll view to the height of all its rows, or back to wrap_content.
 */
public class WidgetUtil {
    /**
     * Each row is built anew through getView with no recycled view, so every call creates one new
     * view for each row.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Once the list has a width, rows are measured at most that wide, so wrapped text gets its
        // real height; before the first layout the width is 0 and rows are measured unconstrained.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth() : 0,
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 100 px with a 2 px divider give 300 + 2 * 2 =
        // 304, and an empty adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    public static void deleteListViewHeightBasedOnChildren(ListView listView) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        listView.setLayoutParams(params);
    }
}
