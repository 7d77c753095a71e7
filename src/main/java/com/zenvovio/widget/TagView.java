package com.zenvovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The checkable label view of a TagListView.
 */
public class TagView extends CheckBox {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mCheckEnable = true;

    /** Whether a click also checks or unchecks the label. */
    public void setCheckEnable(boolean checkEnable) {
        mCheckEnable = checkEnable;
    }

    @Override
    public void toggle() {
        if (mCheckEnable) {
            super.toggle();
        }
    }
}
