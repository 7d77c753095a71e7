/*
 * Handles the reply to the close request posted by CloseIssueDialogCallback, on the looper of the
 * thread that built it. Replies whose UUID differs from the activity's stored request id are
 * dropped. On success (what 0) it sets mStatusChange, reloads the screen with initInterface(1) and
 * hides the progress fragment. On failure (what -1) it toasts the reply's DATA text and hides the
 * fragment too.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

class CloseIssueHandler extends Handler {
    /** CloseIssueDialogCallback */
    final CloseIssueDialogCallback callback;

    CloseIssueHandler(CloseIssueDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a String map carrying UUID, plus DATA on failure.
        HashMap<String, String> map = (HashMap<String, String>) msg.obj;
        String UUID = map.get("UUID");
        if (UUID.equals(callback.activity.UUID_setIssueStatus_close_finish)) {
            // Any other what value leaves the progress fragment showing.
            switch (msg.what) {
                case 0:

                    callback.activity.mStatusChange = true;

                    callback.activity.initInterface(1);

                    DialogFragment dialogFragment = (DialogFragment) callback.activity.getFragmentManager().findFragmentByTag("setIssueStatusCloseFinish");
                    // Dismisses only a fragment whose dialog is still showing;
                    // dismissAllowingStateLoss also works after the activity's state is saved.
                    if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                    break;
                case -1:
                    Toast.makeText(callback.activity, map.get("DATA"), Toast.LENGTH_SHORT).show();

                    DialogFragment dialogFragment2 = (DialogFragment) callback.activity.getFragmentManager().findFragmentByTag("setIssueStatusCloseFinish");
                    if (dialogFragment2 != null && dialogFragment2.getDialog() != null && dialogFragment2.getDialog().isShowing()) {
                        dialogFragment2.dismissAllowingStateLoss();
                    }
                    break;
            }
        }
    }
}
