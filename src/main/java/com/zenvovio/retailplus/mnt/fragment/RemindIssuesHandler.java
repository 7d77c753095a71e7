/*
 * Receives the reply to a remind request as a message whose obj is a map. It acts only when the
 * map's UUID entry equals the id stored by RemindDialogCallback.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syrevel.rpsdk.R;

import java.util.HashMap;

class RemindIssuesHandler extends Handler {
  final RemindDialogCallback outer;

  RemindIssuesHandler(RemindDialogCallback outer) {
    super();
    this.outer = outer;
  }

  @Override
  public void handleMessage(Message msg) {
    HashMap data = (HashMap)msg.obj;
    // A reply whose UUID differs from the current request's id is dropped.
    if (data.get("UUID").equals(this.outer.outer.fragment.UUID_remindIssues)) {
      switch(msg.what) {
        // On -1, the map's DATA entry is shown as a toast. On 0, a success toast is shown and
        // cancleRemind runs. Any other what value is ignored.
        case -1:
          Toast.makeText(this.outer.outer.fragment.getActivity(), (String)data.get("DATA"), Toast.LENGTH_SHORT).show();
          DialogFragment progressOnError = (DialogFragment)this.outer.outer.fragment.getActivity().getFragmentManager().findFragmentByTag("remindIssues");
          // The progress dialog is dismissed only if it is found and still showing.
          // dismissAllowingStateLoss lets this work even after the activity has saved its state.
          if (progressOnError != null && progressOnError.getDialog() != null && progressOnError.getDialog().isShowing()) {
            progressOnError.dismissAllowingStateLoss();
          }
          break;
        case 0:
          Toast.makeText(this.outer.outer.fragment.getActivity(), this.outer.outer.fragment.getString(R.string.remind_success), Toast.LENGTH_SHORT).show();
          this.outer.outer.fragment.cancleRemind();
          DialogFragment progressOnSuccess = (DialogFragment)this.outer.outer.fragment.getActivity().getFragmentManager().findFragmentByTag("remindIssues");
          if (progressOnSuccess != null && progressOnSuccess.getDialog() != null && progressOnSuccess.getDialog().isShowing()) {
            progressOnSuccess.dismissAllowingStateLoss();
          }
          break;
      }
    }
  }
}
