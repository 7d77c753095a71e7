/*
 * Form callback that submits the issue with status "CU". save shows a progress dialog tagged
 * setIssueStatusCheckUnPass, stamps the current time and sends setIssueStatus. It stores the
 * returned UUID on the activity so $9$1 can match the reply.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.zenvovio.widget.addissue.IssueModel;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;

import java.util.Date;

    class MaintainApplyDetailsActivity$9 implements AddIssueFragment.Callback {
    final MaintainApplyDetailsActivity activity;

    MaintainApplyDetailsActivity$9(MaintainApplyDetailsActivity maintainApplyDetailsActivity) {
        this.activity = maintainApplyDetailsActivity;
    }

    @Override
    public void save(IssueModel model) {
        // This tag must match the one $9$1 looks up, or the dialog is never dismissed.
        new RPProgressFragment().show(this.activity.getFragmentManager(), "setIssueStatusCheckUnPass");
        String dateStr = DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");

        // The three -1 values fill the score slots, as in $7.
        this.activity.UUID_setIssueStatus_unAcceptance = new MaintenanceService().setIssueStatus(this.activity, this.activity.mMTNIssueId, 1, "CU", model.getComment().getComment(), model.getMediaList(), dateStr, -1, -1, -1, new MaintainApplyDetailsActivity$9$1(this));
    }

    @Override
    public void cancle() {
    }
}
