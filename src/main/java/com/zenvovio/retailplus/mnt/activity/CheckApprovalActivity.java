package com.zenvovio.retailplus.mnt.activity;

/**
 * Every approval step of a prop request ("mtnIssueId").
 */
public class CheckApprovalActivity extends AllApprovalUserActivity {

    @Override
    String sourceId() {
        return getIntent().getStringExtra("mtnIssueId");
    }

    /** 1: a prop request's flow (blue tags). */
    @Override
    int mntType() {
        return 1;
    }
}
