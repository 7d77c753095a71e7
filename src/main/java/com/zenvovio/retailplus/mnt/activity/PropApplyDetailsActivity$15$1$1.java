/*
 * Handles the server reply to the redeliver status request sent by the add-issue callback. A reply
 * is acted on only when its UUID matches the one the activity stored when that request was sent,
 * so replies to other requests that reach this handler are ignored.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

class PropApplyDetailsActivity$15$1$1
  extends Handler
{
  final PropApplyDetailsActivity$15$1 callback;
  
  PropApplyDetailsActivity$15$1$1(PropApplyDetailsActivity$15$1 callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    HashMap result = (HashMap)msg.obj;
    // Only the what values -1 and 0 are handled; any other value leaves the progress dialog
    // showing.
    if (result.get("UUID").equals(callback.clickListener.activity.UUID_setIssueStatus_redeliver)) {
      switch (msg.what)
      {
      case -1: 
      {
        // On -1 the DATA entry is shown as the message, and the issue is not reloaded.
        Toast.makeText(callback.clickListener.activity, (String)result.get("DATA"), Toast.LENGTH_SHORT).show();
        // The fragment is found by the tag the callback used when showing it; the null and
        // isShowing checks avoid dismissing a fragment that is gone or hidden.
        DialogFragment progressDialog = (DialogFragment)callback.clickListener.activity.getFragmentManager().findFragmentByTag("setIssueStatusCheckPass");
        if ((progressDialog != null) && (progressDialog.getDialog() != null) && (progressDialog.getDialog().isShowing())) {
          progressDialog.dismiss();
        }
        break;
      }
      case 0: 
      {
        // On 0 the activity reloads through initInterface(1) before the dialog is closed.
        callback.clickListener.activity.initInterface(1);
        DialogFragment progressDialog = (DialogFragment)callback.clickListener.activity.getFragmentManager().findFragmentByTag("setIssueStatusCheckPass");
        if ((progressDialog != null) && (progressDialog.getDialog() != null) && (progressDialog.getDialog().isShowing())) {
          progressDialog.dismiss();
        }
        break;
      }
      }
    }
  }
}
