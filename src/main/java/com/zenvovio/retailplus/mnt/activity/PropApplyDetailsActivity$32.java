package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;

import com.zenvovio.rpsdk.business.domain.logic.DomainLogic;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.db.po.BaseStorePO;
import com.zenvovio.util.SingleClick;

class PropApplyDetailsActivity$32 implements View.OnClickListener {
    final PropApplyDetailsActivity activity;

    PropApplyDetailsActivity$32(PropApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, PropApplyActivity.class);
        DomainLogic mDomainLogic = new DomainLogic();
        PropApplyDetailsActivity propApplyDetailsActivity = this.activity;
        // The local store record supplies the owner ID that the store lacks here.
        BaseStorePO baseStorePO = mDomainLogic.getStoreById(propApplyDetailsActivity, propApplyDetailsActivity.mMTNIssueDetail.getStore().getStoreID());
        StoreVO storeVO = this.activity.mMTNIssueDetail.getStore();
        // This changes the issue's own StoreVO in place before the issue is sent on.
        storeVO.setOwnerID(baseStorePO.getOwnerID());
        this.activity.mMTNIssueDetail.setStore(storeVO);
        intent.putExtra("MTNIssueDetail", this.activity.mMTNIssueDetail);
        // sourceType 4 and saveType 3 are passed on to PropApplyActivity as they are.
        intent.putExtra("sourceType", 4);
        intent.putExtra("saveType", 3);
        this.activity.startActivity(intent);
    }
}
