package com.zenvovio.retailplus.mnt.activity;

import android.os.Bundle;

/**
 * The prop request that a top-end prop came from ("mtnIssueId"): the prop request detail page of
 * that request.
 */
public class PropApplyDetailsOutsideActivity extends PropApplyDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("propIssueDetail", getIntent().getStringExtra("mtnIssueId"));
        super.onCreate(savedInstanceState);
    }
}
