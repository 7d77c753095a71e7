/*
 * Form callback that submits the issue with status "RD". save shows a progress dialog tagged
 * setIssueStatusCheckPass, stamps the current time and sends setIssueStatus. It stores the
 * returned UUID on the activity so $7$1 can match the reply.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.zenvovio.widget.addissue.IssueModel;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;

import java.util.Date;

    class MaintainApplyDetailsActivity$7 implements AddIssueFragment.Callback {
    final MaintainApplyDetailsActivity activity;

    MaintainApplyDetailsActivity$7(MaintainApplyDetailsActivity maintainApplyDetailsActivity) {
        this.activity = maintainApplyDetailsActivity;
    }

    @Override
    public void save(IssueModel model) {
        new RPProgressFragment().show(this.activity.getFragmentManager(), "setIssueStatusCheckPass");
        // The date is the device's current time, formatted down to seconds.
        String dateStr = DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");

        // The three -1 values fill the score slots that $8 fills with the activity's scores.
        this.activity.UUID_setIssueStatus_redeliver = new MaintenanceService().setIssueStatus(this.activity, this.activity.mMTNIssueId, 1, "RD", model.getComment().getComment(), model.getMediaList(), dateStr, -1, -1, -1, new MaintainApplyDetailsActivity$7$1(this));
    }

    @Override
    public void cancle() {
    }
}
