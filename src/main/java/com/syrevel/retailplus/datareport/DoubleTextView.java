/*
 * A TextView that also carries two strings, a start text and an end text. The view stores them but
 * never draws or applies them itself; callers set and read them. The three constructors forward to
 * TextView, so the view can be created in code or inflated from XML.
 */
package com.syrevel.retailplus.datareport;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DoubleTextView extends TextView {
    private String mStartTxt;
    private String mEndTxt;

    public DoubleTextView(Context context) {
        super(context);
    }

    public DoubleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DoubleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getmStartTxt() {
        return mStartTxt;
    }

    public void setmStartTxt(String mStartTxt) {
        this.mStartTxt = mStartTxt;
    }

    public String getmEndTxt() {
        return mEndTxt;
    }

    public void setmEndTxt(String mEndTxt) {
        this.mEndTxt = mEndTxt;
    }
}
