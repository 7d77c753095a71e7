package com.zenvovio.retailplus.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Shared dialogs: the loading dialog of list screens and the "no network" prompt.
 */
public class DialogUtils {

    /** A spinner dialog that the back key closes; the caller shows and dismisses it. */
    public static AppCompatDialog loadingDialog(Context context) {
        AppCompatDialog dialog = new AppCompatDialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        return dialog;
    }

    /** Tells that no network is connected and offers the system's network settings. */
    public static void networkDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(com.syrevel.rpsdk.R.string.network_error_no_internet)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
