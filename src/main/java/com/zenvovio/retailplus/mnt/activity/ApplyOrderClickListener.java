/*
 * Opens ApplyOrderActivity for the current order with request code 8, so OrderDetailActivity
 * reloads the order when it returns.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;

class ApplyOrderClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    @Override
    @SingleClick
    public void onClick(View v) {
        // When isMnt is false the issue list is required and forwarded as IssuesList; only
        // requestPropOrderMsg fills it, so clicks before the first successful load do nothing.
        if (!activity.isMnt){
            if (activity.issuesList != null) {
                Intent intent = new Intent(activity, ApplyOrderActivity.class);
                intent.putExtra("MO_ID", activity.moId);
                intent.putExtra("IssuesList", activity.issuesList);
                activity.startActivityForResult(intent, 8);
            }
        }else {
            // When isMnt is true only MO_ID is sent.
            Intent intent = new Intent(activity, ApplyOrderActivity.class);
            intent.putExtra("MO_ID", activity.moId);
            activity.startActivityForResult(intent, 8);
        }
    }

    ApplyOrderClickListener(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
    }
}
