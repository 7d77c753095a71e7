/*
 * Handles the two buttons of a hint dialog for the current issue. Confirming shows a progress
 * fragment and posts status code AV with the current time, with CloseIssueHandler taking the
 * reply. Cancelling dismisses the activity's mFinishDialog.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.FragmentManager;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;

import java.util.Date;

class CloseIssueDialogCallback implements HintDialog.CallBackClickListener {
    /** MaintainApplyDetailsActivity */
    final MaintainApplyDetailsActivity activity;

    CloseIssueDialogCallback(MaintainApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setSureClickListener(String message) {

        FragmentManager fragmentManager = activity.getFragmentManager();
        RPProgressFragment rpProgressFragment = new RPProgressFragment();
        // CloseIssueHandler looks this fragment up by the same tag to dismiss it.
        rpProgressFragment.show(fragmentManager, "setIssueStatusCloseFinish");

        String dateS = DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
        // The returned request id is stored on the activity. CloseIssueHandler acts only on a
        // reply carrying the latest stored id, so replies to earlier requests are ignored.
        activity.UUID_setIssueStatus_close_finish = new MaintenanceService().setIssueStatus(activity, activity.mMTNIssueId, 1, "AV", null, null, dateS, -1, -1, -1, new CloseIssueHandler(CloseIssueDialogCallback.this));

    }

    @Override
    public void setCancelClickListener() {
        activity.mFinishDialog.dismiss();
    }
}
