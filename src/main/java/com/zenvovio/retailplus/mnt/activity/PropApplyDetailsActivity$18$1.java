/*
 * Button handling for the HintDialog created by PropApplyDetailsActivity$18. Cancel dismisses
 * mFinishDialog. Confirm shows a progress dialog tagged setIssueStatusCloseFinish and sends "AV"
 * for the issue with no comment or media and the current time.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;

import java.util.Date;

class PropApplyDetailsActivity$18$1 implements HintDialog.CallBackClickListener {
    final PropApplyDetailsActivity$18 listener;

    PropApplyDetailsActivity$18$1(PropApplyDetailsActivity$18 listener) {
        this.listener = listener;
    }

    @Override
    public void setCancelClickListener() {
        this.listener.activity.mFinishDialog.dismiss();
    }

    @Override
    public void setSureClickListener(String content) {
        RPProgressFragment progressDialog = new RPProgressFragment();
        progressDialog.show(this.listener.activity.getFragmentManager(), "setIssueStatusCloseFinish");
        String current_date = DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
        // The returned id goes to UUID_setIssueStatus_close_finish, the value
        // PropApplyDetailsActivity$18$1$1 compares against before acting on a reply.
        this.listener.activity.UUID_setIssueStatus_close_finish = (new MaintenanceService()).setIssueStatus(this.listener.activity, this.listener.activity.mMTNIssueId, 0, "AV", null, null, current_date, -1, -1, -1, new PropApplyDetailsActivity$18$1$1(this));
    }
}
