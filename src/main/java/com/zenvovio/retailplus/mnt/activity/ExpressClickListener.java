/*
 * Opens SelectExpressDeliveryActivity with request code 0, passing the last chosen company name
 * and number (null before the first pick) as "name" and "no". DeliveryActivity.onActivityResult
 * reads the reply under the same keys.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;

/**
 * 类描述：快递公司选择
 */
class ExpressClickListener implements View.OnClickListener {
    final DeliveryActivity activity;

    ExpressClickListener(DeliveryActivity deliveryActivity) {
        this.activity = deliveryActivity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        Intent intent = new Intent(activity, SelectExpressDeliveryActivity.class);
        intent.putExtra("name", activity.deliveryName);
        intent.putExtra("no", activity.deliveryNo);
        activity.startActivityForResult(intent, 0);
    }
}
