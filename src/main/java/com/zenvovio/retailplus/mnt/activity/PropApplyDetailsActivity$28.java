/*
 * Decrements the pass count shown in num_tv and refreshes the activity's pass-count status.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.util.SingleClick;

class PropApplyDetailsActivity$28 implements View.OnClickListener {
    final PropApplyDetailsActivity activity;

    PropApplyDetailsActivity$28(PropApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        int personal;
        try {
            personal = Integer.parseInt(this.activity.num_tv.getText().toString());
        } catch (Exception e) {
            // Empty or non-numeric text becomes 0, which fails the check below, so nothing
            // changes.
            personal = 0;
        }
        // Decrease the count, never below 1
        if (personal > 1) {
            // For example "3" becomes "2", while "1" stays "1" and setPassCountStatus is not
            // called.
            this.activity.num_tv.setText("" + (personal - 1));
            this.activity.setPassCountStatus();
        }
    }
}
