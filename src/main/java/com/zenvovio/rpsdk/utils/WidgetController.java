package com.zenvovio.rpsdk.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Measures and places views from code.
 */
public class WidgetController {

    /** The width the view wants when unconstrained. */
    public static int getWidth(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    /** Moves the view to x pixels from the left of its parent (through its left margin). */
    public static void setLayoutX(View view, int x) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.setMargins(x, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            view.setLayoutParams(margins);
        } else {
            view.setTranslationX(x);
        }
    }
}
