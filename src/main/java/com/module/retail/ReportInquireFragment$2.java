/*
 * Click listener for the all-reports tab; it calls allReportCheck, which shows the all-reports
 * list, resets it to page 1 and reloads it.
 */
package com.module.retail;

import android.view.View;

import com.zenvovio.util.SingleClick;

class ReportInquireFragment$2 implements View.OnClickListener {
    final ReportInquireFragment fragment;

    ReportInquireFragment$2(ReportInquireFragment fragment) {
        this.fragment = fragment;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        this.fragment.allReportCheck();
    }
}
