/*
 * Click handler that asks the activity to load vendors for the current category and store;
 * mMTNCategory and mStoreVO are both dereferenced without a check.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.util.SingleClick;

class MaintainApplyActivity$11 implements View.OnClickListener {
    final MaintainApplyActivity activity;

    MaintainApplyActivity$11(MaintainApplyActivity activity) {
        this.activity = activity;
    }

    // @SingleClick is woven by SingleClickAspect to drop fast repeated clicks
    @Override
    @SingleClick
    public void onClick(View v) {
        this.activity.requestVendors(this.activity.mMTNCategory.getId(), this.activity.mStoreVO.getStoreID());
    }
}
