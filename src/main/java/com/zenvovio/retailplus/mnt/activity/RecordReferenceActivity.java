package com.zenvovio.retailplus.mnt.activity;

import android.os.Bundle;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;

/**
 * The former record of a prop request ("MTNPropIssueDetail", whose prop's ReferenceId names it):
 * the prop request detail page of that request.
 */
public class RecordReferenceActivity extends PropApplyDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MTNPropIssueDetail model = (MTNPropIssueDetail) getIntent().getSerializableExtra("MTNPropIssueDetail");
        String referenceId = model == null || model.getMtnProp() == null ? null : model.getMtnProp().getReferenceId();
        getIntent().putExtra("propIssueDetail", referenceId);
        super.onCreate(savedInstanceState);
    }
}
