/*
 * Callback for the leave-screen dialog: confirm finishes the activity with the same exit animation
 * pair used after a delete, and cancel dismisses mFinishDialog and stays on the screen.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.widget.HintDialog;
import com.syrevel.retailplus.R;

class MaintainApplyActivity$2 implements HintDialog.CallBackClickListener {
    final MaintainApplyActivity activity;

    MaintainApplyActivity$2(MaintainApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setSureClickListener(String msg) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
    }

    @Override
    public void setCancelClickListener() {
        this.activity.mFinishDialog.dismiss();
    }
}
