package com.zenvovio.retailplus.mnt.activity;

import android.os.Bundle;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;

/**
 * The former repair of a reworked request ("model", whose RefID names it): the repair detail page
 * of that request.
 */
public class LastMaintainRecordActivity extends MaintainApplyDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MTNIssueDetail model = (MTNIssueDetail) getIntent().getSerializableExtra("model");
        getIntent().putExtra("mtnIssueDetail", model == null ? null : model.getRefID());
        super.onCreate(savedInstanceState);
    }
}
