/*
 * A plain View offering only the code and XML-inflation constructors, with no extra drawing or
 * sizing.
 */
package com.syrevel.permision;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * @title 状态栏
 */
public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
