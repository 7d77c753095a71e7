/*
 * Builds a screen-wide popup panel with two buttons. OK dismisses the panel and finishes the given
 * activity; Cancel only dismisses it. The message overload first builds the same window, then
 * inserts a text view at the top of its panel. Every call makes a new window, returns it and
 * stores it in popupWindowExist.
 */
package com.syrevel.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.PopupWindow;

/**
 * The "leave this screen?" panel that slides up from the bottom: leaving finishes the activity,
 * cancelling closes the panel. The caller shows popupWindowExist.
 */
public class ExistDialog {
    /**
     * Replaced on each call to either overload, so it holds only the most recently built window.
     */
    public static PopupWindow popupWindowExist;

    public static PopupWindow initClearWindow(View rootView, Context context, DisplayMetrics metrics, final Activity activity) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        Button exit = new Button(context);
        exit.setText(android.R.string.ok);
        panel.addView(exit);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        panel.addView(cancel);
        // The last argument makes the window focusable; width comes from metrics and the height
        // wraps the buttons.
        final PopupWindow window = new PopupWindow(panel, metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Set together with outside touch, so that a tap outside the panel can close it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        // Dismisses before finishing, so the window is not left showing over a finishing activity.
        exit.setOnClickListener(v -> {
            window.dismiss();
            activity.finish();
        });
        cancel.setOnClickListener(v -> window.dismiss());
        popupWindowExist = window;
        return window;
    }

    /** The same window with the question shown above its buttons. */
    public static PopupWindow initClearWindow(String message, View rootView, Context context, DisplayMetrics metrics, final Activity activity) {
        PopupWindow window = initClearWindow(rootView, context, metrics, activity);
        TextView text = new TextView(context);
        text.setText(message);
        ((LinearLayout) window.getContentView()).addView(text, 0);
        return window;
    }
}
