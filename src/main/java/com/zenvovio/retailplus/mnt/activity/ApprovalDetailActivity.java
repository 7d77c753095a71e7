/*
 * Shows the flow steps of an ApprovalDetailModel passed in the intent as a fully expanded
 * ExpandableListView, with one group per FlowAppsBean. onCreate runs findView before initData, so
 * the list view exists when the adapter is set.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.mnt.adapter.ApprovalDetailAdapter;
import com.zenvovio.retailplus.mnt.bean.ApprovalDetailModel;
import com.syrevel.retailplus.R;

import java.util.List;

/**
 * 审核详情页面
 */

public class ApprovalDetailActivity extends BaseActivity implements ActivityInterface {
    private View iv_back;
    private ExpandableListView expandable_listview;

    private ApprovalDetailModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_detail);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        iv_back = findViewById(R.id.iv_back);
        expandable_listview = (ExpandableListView) findViewById(R.id.expandable_listview);
    }

    @Override
    public void initData() {
        // MNT_TYPE defaults to 0 when absent and is only forwarded to the adapter.
        int type = getIntent().getIntExtra("MNT_TYPE", 0);
        model = (ApprovalDetailModel) getIntent().getSerializableExtra("ApprovalDetail");
        // Without the serializable extra or its flow list, no adapter is set and the screen stays
        // empty.
        if (model != null) {
            List<ApprovalDetailModel.FlowAppsBean> flowAppsList = model.getFlowApps();
            if (flowAppsList != null) {
                ApprovalDetailAdapter adapter = new ApprovalDetailAdapter(this, flowAppsList, type);
                expandable_listview.setAdapter(adapter);

                // An ExpandableListView starts with its groups collapsed, so each bean's position,
                // found with indexOf, is expanded after the adapter is attached.
                for (ApprovalDetailModel.FlowAppsBean bean : flowAppsList) {
                    expandable_listview.expandGroup(flowAppsList.indexOf(bean));
                }
            }
        }
    }

    @Override
    public void addAction() {
        // Back just finishes, with no custom transition, unlike ApprovalActivity.
        iv_back.setOnClickListener(v -> finish());
    }
}
