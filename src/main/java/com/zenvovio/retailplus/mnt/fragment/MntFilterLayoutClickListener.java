/*
 * Opens MntPreciseFilterActivity for a result and passes the fragment's whole current filter. That
 * filter covers the company id, select type, priority, time range, three classification levels,
 * and the plan and batch lists, so the screen can start from those values. It uses request code
 * 5710, the same one as MntFilterHintClickListener, so the fragment receives both results under
 * one code.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.content.Intent;
import android.view.View;

import com.zenvovio.retailplus.mnt.activity.MntPreciseFilterActivity;
import com.zenvovio.util.SingleClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

class MntFilterLayoutClickListener implements View.OnClickListener {

    final MaintanenceFragment fragment;

    MntFilterLayoutClickListener(MaintanenceFragment maintanenceFragment) {
        this.fragment = maintanenceFragment;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // Briefly disable the view to block repeated taps
        view.setEnabled(false);
        // An RxJava timer re-enables the view after 500 ms; only the delay matters and the emitted
        // tick is ignored. observeOn moves the callback to the main thread, because the timer
        // fires on a background scheduler and views may only be changed on the main thread.
        Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                aLong -> {
                    view.setEnabled(true);
                }
        );


        // Each extra is read from the fragment at click time, so the activity receives the filter
        // state as it stands at that moment.
        Intent l_Intent = new Intent(this.fragment.getActivity(), MntPreciseFilterActivity.class);
        l_Intent.putExtra("MntStoreVO", this.fragment.mCurrentCompany.getId());
        l_Intent.putExtra("SelectType", this.fragment.selectType);
        l_Intent.putExtra("Priority", this.fragment.mntPriority);
        l_Intent.putExtra("TimeStart", this.fragment.mntTimeStart);
        l_Intent.putExtra("TimeEnd", this.fragment.mntTimeEnd);
        l_Intent.putExtra("MntClassification1", this.fragment.mntClassification1);
        l_Intent.putExtra("MntClassification2", this.fragment.mntClassification2);
        l_Intent.putExtra("MntClassification3", this.fragment.mntClassification3);
        l_Intent.putExtra("MntPlanList", this.fragment.mntPlanList);
        l_Intent.putExtra("MntBatchList", this.fragment.mntBatchList);
        this.fragment.startActivityForResult(l_Intent, 5710);
    }
}
