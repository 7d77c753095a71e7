/*
 * WebView that reports it cannot scroll horizontally in either direction, so parents that ask
 * canScrollHorizontally before taking a sideways drag get that drag; its own touch handling is
 * unchanged.
 */
package com.syrevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebview extends WebView{
    public MyWebview(Context context) {
        super(context);
    }

    public MyWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
