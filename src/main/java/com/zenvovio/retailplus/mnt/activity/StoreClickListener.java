/*
 * Opens MaintainApplyCheckDetailActivity for the order's store once storeId has been loaded, and
 * clicks before that do nothing. It uses startActivity, so returning does not reload the order.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;

class StoreClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    @Override
    @SingleClick
    public void onClick(View v) {
        if (activity.storeId != null) {
            Intent intent = new Intent(activity, MaintainApplyCheckDetailActivity.class);
            intent.putExtra("StoreID", activity.storeId);
            activity.startActivity(intent);
        }
    }

    StoreClickListener(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
    }
}
