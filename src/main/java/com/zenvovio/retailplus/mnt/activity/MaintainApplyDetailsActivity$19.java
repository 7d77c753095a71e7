/*
 * Click listener that only asks the owning MaintainApplyDetailsActivity to show its hint dialog
 * with type 1.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.util.SingleClick;

class MaintainApplyDetailsActivity$19 implements View.OnClickListener {
    final MaintainApplyDetailsActivity activity;

    MaintainApplyDetailsActivity$19(MaintainApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @SingleClick
    public void onClick(View v) {
        this.activity.hintDialog(1);
    }
}
