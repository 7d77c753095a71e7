/*
 * Handles the two buttons of the delete-confirmation dialog for the current store issue. Confirm
 * deletes the issue by mStoreIssueId. On success the activity closes with a slide-out animation;
 * on failure a toast is shown and the dialog is dismissed, so the user stays on the form. Cancel
 * only dismisses the dialog.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.widget.HintDialog;
import com.syrevel.rpsdk.R;

class PropApplyActivity$11 implements HintDialog.CallBackClickListener
{
    final PropApplyActivity outer;
    PropApplyActivity$11(PropApplyActivity activity) {
        super();
        this.outer = activity;
    }

    @Override
    public void setSureClickListener(String inforString) {

        /**
         * 1.删除现在问题的详情
         */
        boolean delate = new MaintenanceService().deleteStoreIssue(outer, outer.mStoreIssueId, null);
        if (delate) {
            Toast.makeText(outer, outer.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
            outer.finish();
            // Called right after finish() so these animations replace the default exit transition.
            outer.overridePendingTransition(com.syrevel.retailplus.R.anim.remain, com.syrevel.retailplus.R.anim.out_from_right_200ms);
        } else {
            Toast.makeText(outer, outer.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
            outer.mDeleteDialog.dismiss();
        }
    }


    @Override
    public void setCancelClickListener() {
        outer.mDeleteDialog.dismiss();
    }
}
