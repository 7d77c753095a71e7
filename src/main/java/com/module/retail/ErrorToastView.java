/*
 * Adds a red text label to a container view to show an error, and hides it again. The label is
 * found again by its tag, so repeated calls update one label instead of stacking new ones. A
 * hidden label stays in the layout and is reused by the next show call.
 */
package com.module.retail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows a small red error label ("toast") inside the view that holds an invalid input, e.g. a
 * required field or a check-list item, and hides it again once the input is valid.
 */
public class ErrorToastView {

    private static final String TAG = "ErrorToastView";

    public static void showErrorToast(Context context, View anchor, String msg) {
        // Only a ViewGroup can hold the label; for any other view, or for null, the call does
        // nothing.
        if (!(anchor instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) anchor;
        // findViewWithTag searches the anchor and all of its descendants, so a label inside a
        // nested child is also reused.
        TextView label = group.findViewWithTag(TAG);
        if (label == null) {
            label = new TextView(context);
            label.setTag(TAG);
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(Color.parseColor("#E53935"));
            label.setTextSize(12);
            label.setPadding(12, 4, 12, 4);
            // Inside a RelativeLayout the label is pinned to the top-right corner; other
            // containers get their default layout params and append it after their existing
            // children.
            if (group instanceof RelativeLayout) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                group.addView(label, lp);
            } else {
                group.addView(label);
            }
        }
        label.setText(msg);
        label.setVisibility(View.VISIBLE);
    }

    public static void hideErrorToast(View anchor) {
        // hideErrorToast accepts any View, because findViewWithTag also checks the view itself.
        if (anchor == null) return;
        View label = anchor.findViewWithTag(TAG);
        if (label != null) label.setVisibility(View.GONE);
    }
}
