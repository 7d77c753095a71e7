/*
 * Receives the save of the redispatch form opened by ActionClickListener. It shows a progress
 * fragment, then posts status code RD for the current issue with the form's comment and media and
 * the current time. The reply goes to RedeliverHandler, and cancle changes nothing.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.FragmentManager;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.zenvovio.widget.addissue.IssueModel;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;

import java.util.Date;

class RedeliverCallback implements AddIssueFragment.Callback {
    /** ActionClickListener */
    final ActionClickListener listener;

    RedeliverCallback(ActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancle() {
    }

    @Override
    public void save(IssueModel issueModel) {

        FragmentManager fragmentManager1 = listener.activity.getFragmentManager();
        RPProgressFragment rpProgressFragment = new RPProgressFragment();
        // RedeliverHandler looks this fragment up by the same tag to dismiss it.
        rpProgressFragment.show(fragmentManager1, "setIssueStatusCheckPass");

        String dateS = DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
        // The request id is kept on the activity, and RedeliverHandler handles only a reply with
        // that id.
        listener.activity.UUID_setIssueStatus_redeliver = new MaintenanceService().setIssueStatus(listener.activity, listener.activity.mMTNIssueId, 1, "RD", issueModel.getComment().getComment(), issueModel.getMediaList(), dateS, -1, -1, -1, new RedeliverHandler(RedeliverCallback.this));


    }
}
