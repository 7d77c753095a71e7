package com.syrevel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RelativeLayout that reports its size changes (the soft keyboard opening or closing); the same
 * as com.zenvovio.widget.KeyboardRelativeLayout.
 */
public class KeyboardRelativeLayout extends com.zenvovio.widget.KeyboardRelativeLayout {
    public KeyboardRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
