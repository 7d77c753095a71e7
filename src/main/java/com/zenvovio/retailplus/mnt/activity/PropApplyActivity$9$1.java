/*
 * Click handler for one supplier row. It shows the vendor name, stores the vendor as the one to
 * submit, and records its index in mMTNVendors, where indexOf gives -1 if the list no longer
 * contains that vendor.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNVendor;

class PropApplyActivity$9$1 implements View.OnClickListener {
    final PropApplyActivity$9 listener;
    final MTNVendor mtnVendor;
    PropApplyActivity$9$1(PropApplyActivity$9 listener, MTNVendor mTNVendor) {
        super();
        this.listener = listener;
        this.mtnVendor = mTNVendor;
    }

    @Override
    public void onClick(View view) {
        listener.activity.mTvVendor.setText(this.mtnVendor.getVendorName());
        listener.activity.mIntSupplierPosition = listener.activity.mMTNVendors.indexOf(this.mtnVendor);
        listener.activity.mSubmitMTNVendor = this.mtnVendor;
    }

}
