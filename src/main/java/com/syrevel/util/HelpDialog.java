/*
 * Builds a screen-wide, focusable popup. Its padded white panel holds a help line that starts with
 * the app's label, and one OK button that dismisses it. Each call makes a new window and replaces
 * popupWindowHelp.
 */
package com.syrevel.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The help panel that slides up from the bottom of a screen: a short help text and a close
 * button. The caller shows the returned window (also kept in popupWindowHelp).
 */
public class HelpDialog {
    /**
     * Holds only the window from the latest call.
     */
    public static PopupWindow popupWindowHelp;

    public static PopupWindow initClearWindow(View rootView, Context context, DisplayMetrics metrics) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // 16 dp in pixels: at a density of 2.0 the padding is 32 px on each side.
        int pad = (int) (16 * metrics.density);
        panel.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(context.getApplicationInfo().loadLabel(context.getPackageManager()) + ": pull down to refresh, tap an entry to open it.");
        text.setTextColor(Color.DKGRAY);
        panel.addView(text);
        Button close = new Button(context);
        close.setText(android.R.string.ok);
        panel.addView(close);
        // The height wraps the text and the button; the width is the screen width from metrics.
        final PopupWindow window = new PopupWindow(panel, metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the transparent background, this lets a tap outside the panel close it.
        window.setOutsideTouchable(true);
        close.setOnClickListener(v -> window.dismiss());
        popupWindowHelp = window;
        return window;
    }
}
