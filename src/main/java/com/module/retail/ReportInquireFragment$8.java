/*
 * Click handler for the tvAddCheckList button. It opens CheckListFilterActivity in "project" mode
 * for the task tab (currentType 0) or "all" mode for the all-reports tab (currentType 1). When a
 * previous filter exists, it is passed along with its check flag set to match the tab.
 */
package com.module.retail;

import android.view.View;

import com.module.retail.filter.CheckListFilterActivity;
import com.zenvovio.util.SingleClick;

class ReportInquireFragment$8 implements View.OnClickListener {
    final ReportInquireFragment fragment;

    ReportInquireFragment$8(ReportInquireFragment fragment) {
        this.fragment = fragment;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if(this.fragment.currentType == 0){
            // filterBean stays null until the fragment receives a filter event, so the first open
            // passes no prior filter; any other currentType value opens nothing.
            if (this.fragment.filterBean != null) {
                this.fragment.filterBean.setCheck(true);
                CheckListFilterActivity.start(this.fragment.getContext(), "project", this.fragment.filterBean);
            } else {
                CheckListFilterActivity.start(this.fragment.getContext(), "project");
            }
        }else if(this.fragment.currentType == 1){
            if (this.fragment.filterBean != null) {
                this.fragment.filterBean.setCheck(false);
                CheckListFilterActivity.start(this.fragment.getContext(), "all", this.fragment.filterBean);
            } else {
                CheckListFilterActivity.start(this.fragment.getContext(), "all");
            }
        }
    }
}
