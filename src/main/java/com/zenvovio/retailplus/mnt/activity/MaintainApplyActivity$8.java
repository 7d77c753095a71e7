/*
 * Click handler that opens ContactsActivity from the maintenance apply screen, passing the
 * activity's contact name, phone, store post code and address as extras and waiting for the result
 * under request code 4.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;

class MaintainApplyActivity$8 implements View.OnClickListener {
    /**
     * Owning activity, whose contact fields are read at click time, so the extras carry the values
     * current when the view is tapped.
     */
    final MaintainApplyActivity activity;

    MaintainApplyActivity$8(MaintainApplyActivity activity) {
        this.activity = activity;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ContactsActivity.class);
        intent.putExtra("ContactName", activity.mStrContactName);
        intent.putExtra("ContactPhone", activity.mStrContactPhone);
        intent.putExtra("StorePostCode", activity.mStrStorePostCode);
        intent.putExtra("StoreAddress", activity.mStrStoreAddress);
        intent.putExtra("index", 0);
        // 跳转联系人界面，请求码为4
        activity.startActivityForResult(intent, 4);
    }
}
