package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.retailplus.R;

import java.util.HashMap;

/**
 * The prop of a prop request ("mtnIssueId"; the prop's "syncPropId" rides along), opened from the
 * request's detail page: the prop detail dialog of that prop for the request's store, filled once
 * the request is loaded. Applying is not offered and the last application is not shown.
 */
public class PropDetailOutsideActivity extends PropDetailDialogActivity {

    private String UUID_getPropIssueDetail;

    @Override
    public void initData() {
        if (getIntent().getSerializableExtra("MTNProp") != null) {
            super.initData();
            return;
        }
        new RPProgressFragment().show(getFragmentManager(), "getPropIssueDetail_pg");
        UUID_getPropIssueDetail = new MaintenanceService().getPropIssueDetail(this, HttpUtil.getOwnerId(this),
                getIntent().getStringExtra("mtnIssueId"), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                        if (map == null || !UUID_getPropIssueDetail.equals(map.get("UUID"))) {
                            return;
                        }
                        DialogFragment progress = (DialogFragment) getFragmentManager().findFragmentByTag("getPropIssueDetail_pg");
                        if (progress != null && progress.getDialog() != null && progress.getDialog().isShowing()) {
                            progress.dismissAllowingStateLoss();
                        }
                        MTNPropIssueDetail detail = msg.what == 0 ? (MTNPropIssueDetail) map.get("DATA") : null;
                        if (detail == null || detail.getMtnProp() == null) {
                            ToastUtil.showShortToast(PropDetailOutsideActivity.this,
                                    msg.what == 0 ? getString(R.string.submit_failure) : String.valueOf(map.get("DATA")));
                            return;
                        }
                        getIntent().putExtra("MTNProp", detail.getMtnProp());
                        getIntent().putExtra("StoreVO", detail.getStore());
                        getIntent().putExtra("MTNCategory", detail.getMtnProp().getCategory());
                        PropDetailOutsideActivity.super.initData();
                        PropDetailOutsideActivity.super.addAction();
                    }
                });
    }

    /**
     * The buttons work on the loaded prop, so they are wired only once it is there.
     */
    @Override
    public void addAction() {
        if (mMtnProp != null) {
            super.addAction();
        }
    }
}
