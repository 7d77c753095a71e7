/*
 * Click handler that shows the activity's hint dialog with argument 1.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.util.SingleClick;

class PropApplyDetailsActivity$27 implements View.OnClickListener {
    final PropApplyDetailsActivity activity;

    PropApplyDetailsActivity$27(PropApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // The sibling handler in PropApplyDetailsActivity$26 passes 0 here instead.
        this.activity.hintDialog(1);
    }
}
