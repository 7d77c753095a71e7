/*
 * Creates, shows and returns traditional-theme ProgressDialogs, and closes them; the caller keeps
 * the returned dialog and later passes it to closeProgress.
 */
package com.syrevel.util;

import android.app.ProgressDialog;
import android.content.Context;

public class BaseHelper {
	public static ProgressDialog showProgress(Context context, CharSequence title,CharSequence message,
											   boolean indeterminate, boolean canceledOnTouchOutside) {
		ProgressDialog dialog = new ProgressDialog(context, ProgressDialog.THEME_TRADITIONAL);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		// Here the canceledOnTouchOutside argument controls back-button cancelling, while outside
		// touches never cancel.
		dialog.setCancelable(canceledOnTouchOutside);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
	public static ProgressDialog showProgress1(Context context, CharSequence title,CharSequence message,
			boolean indeterminate, boolean canceledOnTouchOutside, boolean isdismiss) {
		ProgressDialog dialog = new ProgressDialog(context, ProgressDialog.THEME_TRADITIONAL);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		// Neither back nor outside touches cancel this dialog, whatever the boolean arguments; it
		// ends only when dismissed in code.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
	public static ProgressDialog showProgress(Context context, CharSequence title,CharSequence message,
                                              boolean indeterminate, boolean cancelable, boolean canceledOnTouchOutside) {
		ProgressDialog dialog = new ProgressDialog(context, ProgressDialog.THEME_TRADITIONAL);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
		return dialog;
	}

	public static void closeProgress(ProgressDialog dialog) {
		if (dialog != null) {
			// dismiss can throw when the dialog's window is no longer attached, such as after its
			// activity finished; the exception is logged instead.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
