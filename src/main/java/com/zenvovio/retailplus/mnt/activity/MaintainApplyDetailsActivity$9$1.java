/*
 * Handles the reply to the setIssueStatus request that $9.save sends with status "CU". Only a
 * reply whose UUID equals UUID_setIssueStatus_unAcceptance is acted on. On what 0 it sets
 * mStatusChange and calls initInterface(1); on -1 it shows DATA as a toast. In both cases it
 * dismisses the progress dialog tagged setIssueStatusCheckUnPass, the tag $9 uses instead of the
 * one shared by $7 and $8.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

    class MaintainApplyDetailsActivity$9$1 extends Handler {
    final MaintainApplyDetailsActivity$9 owner;

    MaintainApplyDetailsActivity$9$1(MaintainApplyDetailsActivity$9 listener) {
        this.owner = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // The map must hold "UUID"; on failure, "DATA" must be a String, since the toast casts it.
        HashMap<String, Object> data = (HashMap) msg.obj;

        if (data.get("UUID").equals(this.owner.activity.UUID_setIssueStatus_unAcceptance)) {
            switch (msg.what) {
                case -1:
                    Toast.makeText(this.owner.activity, (String) data.get("DATA"), Toast.LENGTH_SHORT).show();
                    DialogFragment alertDialog = (DialogFragment) this.owner.activity.getFragmentManager().findFragmentByTag("setIssueStatusCheckUnPass");
                    if (alertDialog != null && alertDialog.getDialog() != null && alertDialog.getDialog().isShowing()) {
                        alertDialog.dismissAllowingStateLoss();
                        return;
                    }
                    return;
                case 0:
                    // mStatusChange is set before initInterface(1), so it is already true when
                    // that call runs.
                    this.owner.activity.mStatusChange = true;
                    this.owner.activity.initInterface(1);
                    DialogFragment alertDialogFragment = (DialogFragment) this.owner.activity.getFragmentManager().findFragmentByTag("setIssueStatusCheckUnPass");
                    if (alertDialogFragment != null && alertDialogFragment.getDialog() != null && alertDialogFragment.getDialog().isShowing()) {
                        alertDialogFragment.dismissAllowingStateLoss();
                        return;
                    }
                    return;
                // Other codes leave the dialog up.
                default:
                    return;
            }
        }
    }
}
