/*
 * Adds no behaviour to AppCompatEditText; its three constructors pass their arguments straight to
 * the matching super constructor.
 */
package com.zenvovio.retailplus.net.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The number and price input of the sales report screens.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        // This is the form the layout inflater calls when the view is declared in XML.
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
