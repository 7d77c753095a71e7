package com.zenvovio.retailplus.mnt.activity;

import android.os.Bundle;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;

/**
 * The former repair of a reworked request ("model", whose RefID names it): the repair detail page
 * of that request.
 */
public class LastMaintainRecordActivity extends MaintainApplyDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MTNRepairIssueDetail model = (MTNRepairIssueDetail) getIntent().getSerializableExtra("model");
        String refId = model == null ? null : model.getRefID();
        getIntent().putExtra("mtnIssueDetail", refId);
        super.onCreate(savedInstanceState);
    }
}
