/*
 * Asks for confirmation before completing the order: the click shows a HintDialog with the
 * main_is_sure_complete string plus "?", and CompleteConfirmListener calls completeOrder when the
 * user confirms.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.HintDialog;
import com.syrevel.rpsdk.R;

class CompleteClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    @Override
    @SingleClick
    public void onClick(View v) {
        String message = activity.getString(R.string.main_is_sure_complete) + "?";
        new HintDialog(activity, com.syrevel.retailplus.R.style.customer_dialog, null, message,
                false, false, new CompleteConfirmListener(this))
                .show();
    }

    CompleteClickListener(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
    }
}
