/*
 * Handles the reply to the setIssueStatus request that $7.save sends with status "RD". A reply
 * whose UUID differs from the activity's UUID_setIssueStatus_redeliver is ignored, so an unrelated
 * reply changes nothing. On what -1 it shows the DATA text as a toast; on 0 it calls
 * initInterface(1). In both cases it dismisses the progress dialog tagged setIssueStatusCheckPass
 * if that dialog is still showing.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

    class MaintainApplyDetailsActivity$7$1 extends Handler {
    final MaintainApplyDetailsActivity$7 owner;

    MaintainApplyDetailsActivity$7$1(MaintainApplyDetailsActivity$7 listener) {
        this.owner = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a HashMap holding "UUID", and on failure also holding "DATA" as a
        // String, since the toast casts it.
        HashMap<String, Object> data = (HashMap) msg.obj;

        if (data.get("UUID").equals(this.owner.activity.UUID_setIssueStatus_redeliver)) {
            switch (msg.what) {
                case -1:
                    Toast.makeText(this.owner.activity, (String) data.get("DATA"), Toast.LENGTH_SHORT).show();
                    DialogFragment alertDialog = (DialogFragment) this.owner.activity.getFragmentManager().findFragmentByTag("setIssueStatusCheckPass");
                    if (alertDialog != null && alertDialog.getDialog() != null && alertDialog.getDialog().isShowing()) {
                        alertDialog.dismissAllowingStateLoss();
                        return;
                    }
                    return;
                case 0:
                    this.owner.activity.initInterface(1);
                    DialogFragment alertDialog2 = (DialogFragment) this.owner.activity.getFragmentManager().findFragmentByTag("setIssueStatusCheckPass");
                    if (alertDialog2 != null && alertDialog2.getDialog() != null && alertDialog2.getDialog().isShowing()) {
                        alertDialog2.dismissAllowingStateLoss();
                        return;
                    }
                    return;
                // Any other code leaves the progress dialog up.
                default:
                    return;
            }
        }
    }
}
