package com.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A multi-line text box that sits in a scrolling page: while the finger is on it and its text can
 * scroll, the page leaves the scrolling to the box.
 */
public class NestedEditText extends EditText {

    public NestedEditText(Context context) {
        super(context);
    }

    public NestedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean canScroll = canScrollVertically(1) || canScrollVertically(-1);
        if (getParent() != null) {
            int action = event.getActionMasked();
            getParent().requestDisallowInterceptTouchEvent(canScroll
                    && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
