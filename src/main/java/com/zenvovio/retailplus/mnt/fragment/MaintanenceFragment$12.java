/*
 * Shows a HintDialog with the stored message when clicked. Its buttons are handled by
 * MaintanenceFragment$12$1, which keeps a reference back to this listener so it can reach the
 * fragment.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.HintDialog;
import com.syrevel.retailplus.R;

class MaintanenceFragment$12 implements View.OnClickListener {

    final MaintanenceFragment fragment;
    final String message;

    MaintanenceFragment$12(MaintanenceFragment maintanenceFragment, String str) {
        this.fragment = maintanenceFragment;
        this.message = str;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // A new dialog is built on each click from the fragment's current activity, so the
        // fragment must be attached when this runs.
        new HintDialog(this.fragment.getActivity(), R.style.customer_dialog, null, this.message, false, false, new MaintanenceFragment$12$1(this)).show();
    }
}
