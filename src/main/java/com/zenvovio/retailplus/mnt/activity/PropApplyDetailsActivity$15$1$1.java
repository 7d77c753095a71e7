package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Handles the redeliver status response. Messages whose UUID is not the latest redeliver request
 * are ignored.
 */
class PropApplyDetailsActivity$15$1$1
  extends Handler
{
  final PropApplyDetailsActivity$15$1 callback;
  
  PropApplyDetailsActivity$15$1$1(PropApplyDetailsActivity$15$1 paramCallback)
  {
    callback = paramCallback;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    HashMap localHashMap = (HashMap)paramMessage.obj;
    if (localHashMap.get("UUID").equals(callback.clickListener.activity.UUID_setIssueStatus_redeliver)) {
      // -1 shows the error text from DATA. 0 reloads the screen. Any other code leaves the
      // progress dialog showing.
      switch (paramMessage.what)
      {
      case -1: 
      {
        Toast.makeText(callback.clickListener.activity, (String)localHashMap.get("DATA"), 0).show();
        // The tag must match the one used to show the progress fragment in save().
        DialogFragment localDialogFragment = (DialogFragment)callback.clickListener.activity.getFragmentManager().findFragmentByTag("setIssueStatusCheckPass");
        if ((localDialogFragment != null) && (localDialogFragment.getDialog() != null) && (localDialogFragment.getDialog().isShowing())) {
          localDialogFragment.dismiss();
        }
        break;
      }
      case 0: 
      {
        callback.clickListener.activity.initInterface(1);
        DialogFragment localDialogFragment = (DialogFragment)callback.clickListener.activity.getFragmentManager().findFragmentByTag("setIssueStatusCheckPass");
        if ((localDialogFragment != null) && (localDialogFragment.getDialog() != null) && (localDialogFragment.getDialog().isShowing())) {
          localDialogFragment.dismiss();
        }
        break;
      }
      }
    }
  }
}
