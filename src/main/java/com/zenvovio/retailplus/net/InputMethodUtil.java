/*
 * Both methods look up the input method service and do nothing when it is null.
 */
package com.zenvovio.retailplus.net;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard for a view.
 */
public class InputMethodUtil {

    public static void forceShowInputMethod(Context context, View view) {
        // Focus is taken first because showSoftInput acts on the view that is to receive input.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void forceHideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes by the view's window token, so the view need not hold focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
