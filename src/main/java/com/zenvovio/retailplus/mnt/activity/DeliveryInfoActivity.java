/*
 * Shows a delivery's courier company and tracking number from the launching intent, in a window
 * with no title and a back view that closes the screen.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

/**
 * Delivery tracking of a repair message (message types 11 and 21): the courier company and the
 * tracking number that the message carries (extras "deliveryName", "deliveryNo").
 */
public class DeliveryInfoActivity extends BaseActivity implements ActivityInterface {
    private View mIvBack;
    private TextView mTvName;
    private TextView mTvNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android needs window features requested before setContentView, so this call has to stay
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mnt_act_delivery_info);
        // The views are looked up first because initData writes into them and addAction wires the
        // back view.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        mIvBack = findViewById(R.id.mnt_act_delivery_info_tv_back);
        mTvName = (TextView) findViewById(R.id.mnt_act_delivery_info_tv_name);
        mTvNo = (TextView) findViewById(R.id.mnt_act_delivery_info_tv_no);
    }

    @Override
    public void initData() {
        // Each label is joined to its extra, so a missing extra shows as the text null, for
        // example a label followed by ": null".
        mTvName.setText(getString(R.string.mtn_sdk_message_express_company) + ": " + getIntent().getStringExtra("deliveryName"));
        mTvNo.setText(getString(R.string.mtn_sdk_message_delivery_no) + ": " + getIntent().getStringExtra("deliveryNo"));
    }

    @Override
    public void addAction() {
        mIvBack.setOnClickListener(v -> finish());
    }
}
