/*
 * Click handler that shows the activity's hint dialog with argument 0.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.util.SingleClick;

class PropApplyDetailsActivity$26 implements View.OnClickListener {
    final PropApplyDetailsActivity activity;

    PropApplyDetailsActivity$26(PropApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // The sibling handler in PropApplyDetailsActivity$27 passes 1 here instead.
        this.activity.hintDialog(0);
    }
}
