/*
 * Handles the reply to the "AV" request sent in
 * PropApplyDetailsActivity$18$1.setSureClickListener. It acts only when the message map's UUID
 * equals UUID_setIssueStatus_close_finish, ignoring replies to other requests. For what -1 it
 * toasts the DATA text; for 0 it sets mStatusChange and reloads the screen with initInterface(1).
 * Both cases then dismiss the progress dialog tagged setIssueStatusCloseFinish if it is present
 * and showing, and other what values leave it open.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

class PropApplyDetailsActivity$18$1$1 extends Handler {
    final PropApplyDetailsActivity$18$1 callback;

    PropApplyDetailsActivity$18$1$1(PropApplyDetailsActivity$18$1 callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        HashMap map = (HashMap)msg.obj;
        if (map.get("UUID").equals(this.callback.listener.activity.UUID_setIssueStatus_close_finish)) {
            switch(msg.what) {
                case -1:
                    Toast.makeText(this.callback.listener.activity, (String)map.get("DATA"), Toast.LENGTH_SHORT).show();
                    DialogFragment finishFinishDialog = (DialogFragment)this.callback.listener.activity.getFragmentManager().findFragmentByTag("setIssueStatusCloseFinish");
                    if (finishFinishDialog != null && finishFinishDialog.getDialog() != null && finishFinishDialog.getDialog().isShowing()) {
                        finishFinishDialog.dismiss();
                    }
                    break;
                case 0:
                    this.callback.listener.activity.mStatusChange = true;
                    this.callback.listener.activity.initInterface(1);
                    DialogFragment finishFinishDialog2 = (DialogFragment)this.callback.listener.activity.getFragmentManager().findFragmentByTag("setIssueStatusCloseFinish");
                    if (finishFinishDialog2 != null && finishFinishDialog2.getDialog() != null && finishFinishDialog2.getDialog().isShowing()) {
                        finishFinishDialog2.dismiss();
                    }
                    break;
            }
        }

    }
}
