/*
 * Shows the dialog_tip layout as a Toast centred on screen, with a flag choosing between the long
 * and short system durations.
 */
package com.syrevel.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.syrevel.retailplus.R;

/**
 * 居中显示自定义布局的 Toast
 */
public class CustomToast {

    /**
     * 显示Toast
     *
     * @param duration 显示时长，为true长显，false短显
     */
    public static void showToast(Context context, boolean duration) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        Toast toast = new Toast(context);
        // true maps to LENGTH_LONG, false to LENGTH_SHORT.
        toast.setDuration(duration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
