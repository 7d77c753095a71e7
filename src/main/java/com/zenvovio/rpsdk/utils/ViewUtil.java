package com.zenvovio.rpsdk.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a ListView that sits inside another scrolling list to the height of all its rows.
 */
public class ViewUtil {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // A list bound before its first layout has no width yet: its rows are measured at the
        // screen's (at 0 every word went on a line of its own, and the list grew far below its rows).
        int known = listView.getWidth() > 0 ? listView.getWidth() : listView.getResources().getDisplayMetrics().widthPixels;
        int width = View.MeasureSpec.makeMeasureSpec(known, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
