/*
 * Opens MntPreciseFilterActivity for a result with request code 5710 when clicked. It passes only
 * the current company id and the select type, so the filter screen starts without the filter
 * values MntFilterLayoutClickListener sends.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.content.Intent;
import android.view.View;

import com.zenvovio.retailplus.mnt.activity.MntPreciseFilterActivity;
import com.zenvovio.util.SingleClick;

class MntFilterHintClickListener implements View.OnClickListener {

    final MaintanenceFragment fragment;

    MntFilterHintClickListener(MaintanenceFragment maintanenceFragment) {
        this.fragment = maintanenceFragment;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        Intent l_Intent = new Intent(this.fragment.getActivity(), MntPreciseFilterActivity.class);
        // mCurrentCompany must already be set when a click arrives, because its id is read here.
        l_Intent.putExtra("MntStoreVO", this.fragment.mCurrentCompany.getId());
        l_Intent.putExtra("SelectType", this.fragment.selectType);
        this.fragment.startActivityForResult(l_Intent, 5710);
    }
}
