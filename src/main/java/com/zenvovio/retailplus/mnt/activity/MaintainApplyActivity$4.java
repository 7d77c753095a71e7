/*
 * Shows a progress fragment and starts fetching repeated-repair records for the current category
 * and store. MaintenanceService hands the results to propRepeatPropListHandler. The value returned
 * by the call is stored in UUID_getPropRepeatPropList for later reference to this request.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;

class MaintainApplyActivity$4 implements View.OnClickListener {
    final MaintainApplyActivity activity;

    MaintainApplyActivity$4(MaintainApplyActivity activity) {
        this.activity = activity;
    }

    // @SingleClick is woven by SingleClickAspect to drop fast repeated clicks
    @Override
    @SingleClick
    public void onClick(View v) {
        // The tag "repeat_repair_pg" is the handle for finding this progress fragment through the
        // fragment manager.
        new RPProgressFragment().show(this.activity.getFragmentManager(), "repeat_repair_pg");
        MaintainApplyActivity maintainApplyActivity = this.activity;
        MaintenanceService maintenanceService = new MaintenanceService();
        MaintainApplyActivity maintainApplyActivity2 = this.activity;
        String str;
        // With no category selected, an empty id is sent instead of failing, while mStoreVO must
        // still be set.
        if (this.activity.mMTNCategory == null) {
            str = "";
        } else {
            str = this.activity.mMTNCategory.getId();
        }
        maintainApplyActivity.UUID_getPropRepeatPropList = maintenanceService.getCategoryrepeatList(maintainApplyActivity2, str, this.activity.mStoreVO.getStoreID(), this.activity.propRepeatPropListHandler);
    }
}
