/*
 * Opens OrderCloseActivity for the current order, passing moId as "id" and the flag as "IsMnt";
 * request code 8 makes OrderDetailActivity reload the order on return.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;

class CloseOrderClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    @Override
    @SingleClick
    public void onClick(View v) {
        Intent intent = new Intent(activity, OrderCloseActivity.class);
        intent.putExtra("id", activity.moId);
        intent.putExtra("IsMnt",activity.isMnt);
        activity.startActivityForResult(intent, 8);
    }

    CloseOrderClickListener(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
    }
}
