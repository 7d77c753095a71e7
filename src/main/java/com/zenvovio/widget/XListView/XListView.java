/*
 * Repeats the parent pull-to-refresh list's three constructors under this package's name; all
 * behaviour comes from the parent.
 */
package com.zenvovio.widget.XListView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The widget package's name for the app's pull-to-refresh list (com.syrevel.widget.XListView).
 */
public class XListView extends com.syrevel.widget.XListView {

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets layout inflation pass a default style attribute through.
     */
    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
