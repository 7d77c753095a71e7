/*
 * Click listener that only asks the owning MaintainApplyDetailsActivity to show its hint dialog
 * with type 0.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.util.SingleClick;

class MaintainApplyDetailsActivity$18 implements View.OnClickListener {
    final MaintainApplyDetailsActivity activity;

    MaintainApplyDetailsActivity$18(MaintainApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @SingleClick
    public void onClick(View v) {
        this.activity.hintDialog(0);
    }
}
