/*
 * Click listener that holds a TaskInformationActivity, several TextViews, two title strings and a
 * MyReadAdapter. On each click it passes all of these, plus the clicked view, to the activity's
 * _lambda$showCompleteMemberDialog$33$TaskInformationActivity method. The values are fixed at
 * construction, so every click reuses the same views and adapter.
 */
package com.syrevel.retailplus.task;

import android.view.View;
import android.widget.TextView;

public final class _$$Lambda$TaskInformationActivity$2_bW2XQTFZLY0vRDkHU6BJy9ARU implements View.OnClickListener {
    private final TaskInformationActivity activity;
    private final TextView txtNotFinished;
    private final TextView txtFinished;
    private final TextView txtViewLeft;
    private final TextView txtViewRight;
    private final TextView txtRemind;
    private final String notFinishedTitle;
    private final String finishedTitle;
    private final TextView txtAllChoose;
    private final TextView txtRemind2;
    private final MyReadAdapter adapter;

    public _$$Lambda$TaskInformationActivity$2_bW2XQTFZLY0vRDkHU6BJy9ARU(TaskInformationActivity activity, TextView txtNotFinished, TextView txtFinished, TextView txtViewLeft, TextView txtViewRight, TextView txtRemind, String notFinishedTitle, String finishedTitle, TextView txtAllChoose, TextView txtRemind2, MyReadAdapter adapter) {
        this.activity = activity;
        this.txtNotFinished = txtNotFinished;
        this.txtFinished = txtFinished;
        this.txtViewLeft = txtViewLeft;
        this.txtViewRight = txtViewRight;
        this.txtRemind = txtRemind;
        this.notFinishedTitle = notFinishedTitle;
        this.finishedTitle = finishedTitle;
        this.txtAllChoose = txtAllChoose;
        this.txtRemind2 = txtRemind2;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The argument order must match that activity method's parameter list exactly, with the
        // clicked view last.
        this.activity._lambda$showCompleteMemberDialog$33$TaskInformationActivity(this.txtNotFinished, this.txtFinished, this.txtViewLeft, this.txtViewRight, this.txtRemind, this.notFinishedTitle, this.finishedTitle, this.txtAllChoose, this.txtRemind2, this.adapter, view);
    }
}
