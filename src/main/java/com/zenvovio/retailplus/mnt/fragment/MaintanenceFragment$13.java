/*
 * Requests the state list when clicked, but only while the status progress bar is gone, so tapping
 * during a running request starts no second one.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.view.View;

import com.zenvovio.util.SingleClick;

class MaintanenceFragment$13 implements View.OnClickListener {

    final MaintanenceFragment fragment;

    MaintanenceFragment$13(MaintanenceFragment maintanenceFragment) {
        this.fragment = maintanenceFragment;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        if (this.fragment.status_num_pb.getVisibility() == View.GONE) {
            this.fragment.requestStateList();
        }
    }
}
