/*
 * Form callback that submits the issue with status "CQ" along with the activity's three scores.
 * save shows the setIssueStatusCheckPass progress dialog and sends setIssueStatus. It keeps the
 * returned UUID on the activity for $8$1 to match against the reply.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.zenvovio.widget.addissue.IssueModel;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;

    class MaintainApplyDetailsActivity$8 implements AddIssueFragment.Callback {
    final MaintainApplyDetailsActivity activity;

    MaintainApplyDetailsActivity$8(MaintainApplyDetailsActivity maintainApplyDetailsActivity) {
        this.activity = maintainApplyDetailsActivity;
    }

    @Override
    public void save(IssueModel model) {
        new RPProgressFragment().show(this.activity.getFragmentManager(), "setIssueStatusCheckPass");
        // Unlike $7 and $9, the date comes from the update-date text view; it is read as
        // "yyyy-MM-dd HH:mm" and returned by timezoneDefaultToGMT8 as "yyyy-MM-dd HH:mm:ss".
        String dateStr = TimeZoneUtil.timezoneDefaultToGMT8(this.activity.mTvUpdateDate.getText().toString(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");

        // The UUID is stored as soon as the call returns, and the reply check in $8$1 compares
        // against it.
        this.activity.UUID_setIssueStatus_acceptance = new MaintenanceService().setIssueStatus(this.activity, this.activity.mMTNIssueId, 1, "CQ", model.getComment().getComment(), model.getMediaList(), dateStr, this.activity.mScoreMaintainQuality, this.activity.mScoreMaintainSpeed, this.activity.mScoreServiceAttitude, new MaintainApplyDetailsActivity$8$1(this));
    }

    @Override
    public void cancle() {
    }
}
