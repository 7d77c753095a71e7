/*
 * Click listener for the task-report tab; it calls taskReportCheck, which shows the task list,
 * resets it to page 1 and reloads it.
 */
package com.module.retail;

import android.view.View;

import com.zenvovio.util.SingleClick;

class ReportInquireFragment$1 implements View.OnClickListener {
    final ReportInquireFragment fragment;

    ReportInquireFragment$1(ReportInquireFragment fragment) {
        this.fragment = fragment;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        this.fragment.taskReportCheck();
    }
}
