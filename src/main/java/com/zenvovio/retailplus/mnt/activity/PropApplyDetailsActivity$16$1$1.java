/*
 * Handles the reply to the acceptance status request sent by the acceptance callback. Like the
 * redeliver handler, it ignores replies whose UUID differs from the one stored on the activity. It
 * closes the shared progress dialog on both outcomes it handles.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

class PropApplyDetailsActivity$16$1$1
  extends Handler
{
  final PropApplyDetailsActivity$16$1 callback;
  
  PropApplyDetailsActivity$16$1$1(PropApplyDetailsActivity$16$1 callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    HashMap result = (HashMap)msg.obj;
    // The reply is compared against the acceptance request's UUID, not the redeliver one.
    if (result.get("UUID").equals(callback.clickListener.activity.UUID_setIssueStatus_acceptance)) {
      switch (msg.what)
      {
      case -1: 
      {
        // On -1 the DATA text is shown; mStatusChange keeps its previous value.
        Toast.makeText(callback.clickListener.activity, (String)result.get("DATA"), Toast.LENGTH_SHORT).show();
        DialogFragment progressDialog = (DialogFragment)callback.clickListener.activity.getFragmentManager().findFragmentByTag("setIssueStatusCheckPass");
        if ((progressDialog != null) && (progressDialog.getDialog() != null) && (progressDialog.getDialog().isShowing())) {
          progressDialog.dismiss();
        }
        break;
      }
      case 0: 
      {
        // The flag is set before reloading, so the activity records that the status changed
        // whether or not the reload succeeds.
        callback.clickListener.activity.mStatusChange = true;
        callback.clickListener.activity.initInterface(1);
        // The tag is the one the acceptance callback used when showing the progress fragment.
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
