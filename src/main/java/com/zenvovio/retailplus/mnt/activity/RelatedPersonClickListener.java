/*
 * Opens RelatedPersonActivity for the order with both person lists, the type (3 when isMnt is
 * true, else 2) and delete_interface set to true. The casts to Serializable hold because the
 * activity always assigns ArrayList instances to these fields. Request code 8 makes the order
 * reload on return.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;

import java.io.Serializable;

class RelatedPersonClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    @Override
    @SingleClick
    public void onClick(View v) {
        Intent intent = new Intent(activity, RelatedPersonActivity.class);
        intent.putExtra("issue_id", activity.moId);
        intent.putExtra("type", activity.isMnt ? 3 : 2);
        intent.putExtra("related_person", (Serializable) activity.mMTNUserRelatedPersons);
        intent.putExtra("email_person", (Serializable) activity.mMTNUserEmailPersons);
        intent.putExtra("delete_interface", true);
        activity.startActivityForResult(intent, 8);
    }

    RelatedPersonClickListener(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
    }
}
