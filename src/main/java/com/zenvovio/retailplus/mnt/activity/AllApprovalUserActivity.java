package com.zenvovio.retailplus.mnt.activity;

import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.zenvovio.retailplus.mnt.bean.ApprovalDetailModel;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Every approval step of a repair request ("approval_id"): the approval detail list, loaded from
 * the server for that id.
 */
public class AllApprovalUserActivity extends ApprovalDetailActivity {

    @Override
    public void initData() {
        if (getIntent().hasExtra("ApprovalDetail")) {
            super.initData();
            return;
        }
        getIntent().putExtra("MNT_TYPE", mntType());
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .approvalDetail(sourceId()).enqueue(new RPlusCallBack<ApprovalDetailModel>() {
            @Override
            public void onResponse(Call<ApprovalDetailModel> call, Response<ApprovalDetailModel> response) {
                super.onResponse(call, response);
                if (response.code() == 200 && response.body() != null && !isFinishing()) {
                    getIntent().putExtra("ApprovalDetail", response.body());
                    AllApprovalUserActivity.super.initData();
                }
            }
        });
    }

    /** The request whose approval flow is shown. */
    String sourceId() {
        return getIntent().getStringExtra("approval_id");
    }

    /** 0: a repair request's flow (orange tags). */
    int mntType() {
        return 0;
    }
}
