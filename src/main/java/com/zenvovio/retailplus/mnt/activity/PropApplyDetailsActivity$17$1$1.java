/*
 * Handles the reply to the status request sent by PropApplyDetailsActivity$17$1.save. A message is
 * acted on only when its map's UUID equals the id stored in UUID_setIssueStatus_unAcceptance, so
 * replies to other requests are ignored. For what -1 the DATA text is shown as a toast; for 0 the
 * activity sets mStatusChange and reloads with initInterface(1). In both cases the progress dialog
 * tagged setIssueStatusCheckUnPass is dismissed if present and showing, and any other what value
 * leaves it open.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

class PropApplyDetailsActivity$17$1$1 extends Handler {
    final PropApplyDetailsActivity$17$1 callback;

    PropApplyDetailsActivity$17$1$1(PropApplyDetailsActivity$17$1 callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        HashMap map = (HashMap)msg.obj;
        if (map.get("UUID").equals(this.callback.listener.activity.UUID_setIssueStatus_unAcceptance)) {
            switch(msg.what) {
                case -1:
                    Toast.makeText(this.callback.listener.activity, (String)map.get("DATA"), Toast.LENGTH_SHORT).show();
                    DialogFragment unPassDialog = (DialogFragment)this.callback.listener.activity.getFragmentManager().findFragmentByTag("setIssueStatusCheckUnPass");
                    if (unPassDialog != null && unPassDialog.getDialog() != null && unPassDialog.getDialog().isShowing()) {
                        unPassDialog.dismiss();
                    }
                    break;
                case 0:
                    this.callback.listener.activity.mStatusChange = true;
                    this.callback.listener.activity.initInterface(1);
                    DialogFragment unPassDialog2 = (DialogFragment)this.callback.listener.activity.getFragmentManager().findFragmentByTag("setIssueStatusCheckUnPass");
                    if (unPassDialog2 != null && unPassDialog2.getDialog() != null && unPassDialog2.getDialog().isShowing()) {
                        unPassDialog2.dismiss();
                    }
                    break;
            }
        }

    }
}
