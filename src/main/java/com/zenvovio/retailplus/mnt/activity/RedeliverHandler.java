/*
 * Handles the reply to the redispatch request posted by RedeliverCallback, reaching the activity
 * through the callback and its listener. Replies whose UUID differs from
 * UUID_setIssueStatus_redeliver are dropped. On success (what 0) the screen reloads with
 * initInterface(1); on failure (what -1) the reply's DATA text is toasted. Both hide the progress
 * fragment.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

class RedeliverHandler extends Handler {
    /** RedeliverCallback */
    final RedeliverCallback callback;

    RedeliverHandler(RedeliverCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        HashMap<String, String> map = (HashMap<String, String>) msg.obj;
        String UUID = map.get("UUID");
        if (UUID.equals(callback.listener.activity.UUID_setIssueStatus_redeliver)) {
            switch (msg.what) {
                case 0:


                    // Unlike the close reply, success here does not set mStatusChange.
                    callback.listener.activity.initInterface(1);

                    DialogFragment dialogFragment = (DialogFragment) callback.listener.activity.getFragmentManager().findFragmentByTag("setIssueStatusCheckPass");
                    // Dismisses only while the dialog is showing; any other what value leaves it
                    // up.
                    if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                    break;
                case -1:
                    Toast.makeText(callback.listener.activity, map.get("DATA"), Toast.LENGTH_SHORT).show();

                    DialogFragment dialogFragment2 = (DialogFragment) callback.listener.activity.getFragmentManager().findFragmentByTag("setIssueStatusCheckPass");
                    if (dialogFragment2 != null && dialogFragment2.getDialog() != null && dialogFragment2.getDialog().isShowing()) {
                        dialogFragment2.dismissAllowingStateLoss();
                    }
                    break;
            }
        }
    }
}
