/*
 * Item click handler for the all-reports list in ReportInquireFragment. It opens
 * CheckListReportNewActivity for the tapped visit when the row's isLook flag is set. Otherwise it
 * shows the checklist_look_report string as a toast.
 */
package com.module.retail;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.tools.ToastManage;
import com.module.retail.bean.BVInfoListBean;
import com.module.retail.report.CheckListReportNewActivity;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.Control;
import com.syrevel.rpsdk.R;

class ReportInquireFragment$3 implements BaseQuickAdapter.OnItemClickListener {
    final ReportInquireFragment fragment;

    ReportInquireFragment$3(ReportInquireFragment fragment) {
        this.fragment = fragment;
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the fragment's reportInquireAllList, which is the same list instance
        // the all-reports adapter displays, so row and entry stay aligned.
        BVInfoListBean bvInfoListBean = this.fragment.reportInquireAllList.get(position);
        if (bvInfoListBean != null) {
            if(bvInfoListBean.isLook()) {
                // Both verifyStatus branches open the report screen with the visit's boutique
                // visit id.
                if(bvInfoListBean.getVerifyStatus()==0) {
                    bvInfoListBean.getVerifyUserId();
                    bvInfoListBean.getUserId();
                    bvInfoListBean.getReceiveList();
                    Control.getControl().getmUserDeatilInfo().getUserId();
                    CheckListReportNewActivity.start(this.fragment.getContext(), bvInfoListBean.getBoutiqueVisitId());
                }else{
                    CheckListReportNewActivity.start(this.fragment.getContext(), bvInfoListBean.getBoutiqueVisitId());
                }
            }else{
                ToastManage.s(this.fragment.getContext(),this.fragment.getString(R.string.checklist_look_report));
            }
        }
    }
}
