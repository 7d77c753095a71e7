/*
 * Callback for the delete dialog. On confirm it deletes the store issue identified by
 * mStoreIssueId through MaintenanceService. On success it closes the screen; on failure it shows a
 * toast and keeps the screen open. Cancel only dismisses the dialog.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.widget.HintDialog;
import com.syrevel.rpsdk.R;

class MaintainApplyActivity$13 implements HintDialog.CallBackClickListener {
    final MaintainApplyActivity activity;

    MaintainApplyActivity$13(MaintainApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setSureClickListener(String msg) {
        MaintenanceService maintenanceService = new MaintenanceService();
        MaintainApplyActivity maintainApplyActivity = this.activity;
        // The boolean result picks the path, and the return after finishing keeps the failure
        // toast from also showing.
        if (maintenanceService.deleteStoreIssue(maintainApplyActivity, this.activity.mStoreIssueId, null)) {
            Toast.makeText(this.activity, this.activity.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
            this.activity.finish();
            this.activity.overridePendingTransition(com.syrevel.retailplus.R.anim.remain, com.syrevel.retailplus.R.anim.out_from_right_200ms);
            return;
        }
        Toast.makeText(this.activity, this.activity.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
        this.activity.mDeleteDialog.dismiss();
    }

    @Override
    public void setCancelClickListener() {
        this.activity.mDeleteDialog.dismiss();
    }
}
