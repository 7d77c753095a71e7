/*
 * Callback for the AddIssueFragment opened by PropApplyDetailsActivity$17. cancle does nothing.
 * save shows a progress dialog, then sends the entered comment and media to
 * MaintenanceService.setIssueStatus with "CU" and the current time.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.zenvovio.widget.addissue.IssueModel;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;

import java.util.Date;

class PropApplyDetailsActivity$17$1 implements AddIssueFragment.Callback {
    final PropApplyDetailsActivity$17 listener;

    PropApplyDetailsActivity$17$1(PropApplyDetailsActivity$17 listener) {
        this.listener = listener;
    }

    @Override
    public void cancle() {
    }

    @Override
    public void save(IssueModel issueModel) {
        RPProgressFragment progressDialog = new RPProgressFragment();
        progressDialog.show(this.listener.activity.getFragmentManager(), "setIssueStatusCheckUnPass");
        String current_date = DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
        // The returned id is stored on the activity because PropApplyDetailsActivity$17$1$1 only
        // handles replies whose UUID matches it; the dialog tag above is the one that handler
        // looks up to dismiss.
        this.listener.activity.UUID_setIssueStatus_unAcceptance = (new MaintenanceService()).setIssueStatus(this.listener.activity, this.listener.activity.mMTNIssueId, 0, "CU", issueModel.getComment().getComment(), issueModel.getMediaList(), current_date, -1, -1, -1, new PropApplyDetailsActivity$17$1$1(this));
    }
}
