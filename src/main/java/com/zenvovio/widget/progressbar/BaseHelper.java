/*
 * Static helpers that build, configure and show a ProgressDialog, then return it so the caller can
 * later pass it to closeProgress. Each variant sets the title, message and indeterminate mode, and
 * they differ only in how the dialog can be cancelled.
 */
package com.zenvovio.widget.progressbar;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载进度条的基类,用于菊花加载
 */
public class BaseHelper {

  /**
   * The back key follows cancelable, but a touch outside the dialog never cancels it.
   */
  public static ProgressDialog showProgress(Context context, CharSequence title,
      CharSequence message, boolean indeterminate, boolean cancelable) {
    ProgressDialog progressDialog = new ProgressDialog(context);
    progressDialog.setTitle(title);
    progressDialog.setMessage(message);
    progressDialog.setIndeterminate(indeterminate);
    progressDialog.setCancelable(cancelable);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();
    return progressDialog;
  }

  /**
   * The dialog is always non-cancelable, whatever the boolean arguments hold.
   */
  public static ProgressDialog showProgress1(Context context, CharSequence title,
      CharSequence message, boolean indeterminate, boolean cancelable,
      boolean notCancelable) {
    ProgressDialog progressDialog = new ProgressDialog(context);
    progressDialog.setTitle(title);
    progressDialog.setMessage(message);
    progressDialog.setIndeterminate(indeterminate);
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();
    return progressDialog;
  }

  /**
   * The caller controls both back-key cancelling and outside-touch cancelling.
   */
  public static ProgressDialog showProgress(Context context, CharSequence title,
      CharSequence message, boolean indeterminate, boolean cancelable, boolean canceledOnTouchOutside) {
    ProgressDialog progressDialog = new ProgressDialog(context);
    progressDialog.setTitle(title);
    progressDialog.setMessage(message);
    progressDialog.setIndeterminate(indeterminate);
    progressDialog.setCancelable(cancelable);
    progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    progressDialog.show();
    return progressDialog;
  }

  /**
   * Accepts null. An exception from dismiss, such as when the window is already gone, is printed
   * and swallowed.
   */
  public static void closeProgress(ProgressDialog progress) {
    if (progress != null) {
      try {
        progress.dismiss();
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
  }
}
