/*
 * Shows the delivery-type dialog, building it on the first click from the activity's index-aligned
 * name and listener lists and reusing that instance afterwards.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.CustomerDialog;
import com.syrevel.retailplus.R;

/**
 * 类描述：点击修改配送类型
 */
class DeliveryTypeClickListener implements View.OnClickListener {
    final DeliveryActivity activity;

    DeliveryTypeClickListener(DeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // The lists must already be filled; onCreate does this in initData before addAction
        // attaches this listener.
        if (activity.mDialogActionTwo == null)
            activity.mDialogActionTwo = new CustomerDialog(activity, R.style.customer_dialog, activity.mListActionNames, activity.mListActionListeners, null, null);
        activity.mDialogActionTwo.show();
    }
}
