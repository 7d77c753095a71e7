/*
 * Click handler for the approval-count text in ReportInquireFragment; it starts
 * CheckListApprovalActivity from the fragment's host activity.
 */
package com.module.retail;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;

class ReportInquireFragment$9 implements View.OnClickListener {
    final ReportInquireFragment fragment;

    ReportInquireFragment$9(ReportInquireFragment fragment) {
        this.fragment = fragment;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), CheckListApprovalActivity.class);
        this.fragment.startActivity(intent);
    }
}
