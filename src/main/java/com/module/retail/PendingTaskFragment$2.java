/*
 * Opens a saved draft when its row in the fragment's in-progress list is tapped, using the same
 * branching as the item click listener the fragment registers inline. The row's UnFinishReport is
 * read from bvInfoCurrentListBeans by adapter position, and its JSON is parsed into BVisitData,
 * which decides the route. A draft that already has categories, or that is not on-spot, opens
 * directly, while an on-spot draft must first pass a GPS distance check. getIndexNew() equal to 1
 * selects CheckListPatrolNewActivity, and any other value selects CheckListPatrolActivity.
 */
package com.module.retail;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.module.retail.bean.StoreGPSBean;
import com.module.retail.patrol.CheckListPatrolActivity;
import com.module.retail.patrol.CheckListPatrolNewActivity;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.util.GPSUtil;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.retailplus.store.CorrectionUtil;
import com.syrevel.retailplus.store.StoreExtensionType;
import com.syrevel.retailplus.store.StoreProfileInfo;
import com.syrevel.rpsdk.R;
import com.syrevel.util.Tool;

class PendingTaskFragment$2 implements BaseQuickAdapter.OnItemClickListener {
    final PendingTaskFragment fragment;

    PendingTaskFragment$2(PendingTaskFragment fragment) {
        this.fragment = fragment;
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes the fragment's list directly, so that list must be the one the
        // current-list adapter was built on.
        UnFinishReport unFinishReport = this.fragment.bvInfoCurrentListBeans.get(position);
        BVisitData data = new Gson().fromJson(unFinishReport.getStrJson(), BVisitData.class);
        // A check already in progress for this report id blocks the tap, and the parsed data goes
        // unused.
        if (Tools.isExistProgressBV(this.fragment.getActivity(), unFinishReport.getId())) {
            ToastUtil.showShortToast(this.fragment.getActivity(), this.fragment.getString(R.string.checklist_exist_process_bv));
        } else if (data != null) {
            if (data.getbVisitCategories() != null) {
                if (data.getIndexNew() == 1) {
                    CheckListPatrolNewActivity.start(this.fragment.getContext(), data);
                } else {
                    CheckListPatrolActivity.start(this.fragment.getContext(), data);
                }
            } else if (data.isOnSpot()) {
                StoreGPSBean storeGPSBean = data.getStoreGPS();
                // An on-spot draft with no store GPS falls through every branch, and the tap does
                // nothing.
                if (storeGPSBean != null) {
                    GPSUtil.GPSBean entity = GPSUtil.distance(this.fragment.getActivity(), storeGPSBean.getLatitude(), storeGPSBean.getLongitude());
                    if (entity.getIndex() == 1) {
                        // Below 500 the patrol opens. Otherwise, a store whose GPS is unchanged,
                        // that is not temporal and whose base info may be edited is offered a
                        // correction; any other store gets the spot hint.
                        if (entity.getDis() < 500.0F) {
                            if (data.getIndexNew() == 1) {
                                CheckListPatrolNewActivity.start(this.fragment.getContext(), data);
                            } else {
                                CheckListPatrolActivity.start(this.fragment.getContext(), data);
                            }
                        } else if (!data.isChangeGps() && !data.isTemporal() && StoreProfileInfo.getInstance().judgementRequiredAllowEdit(StoreExtensionType.baseInfo)) {
                            (new CorrectionUtil()).hintCorrection(this.fragment.getActivity(), unFinishReport.getStrJson());
                        } else {
                            Tool.showToast(R.string.text_check_plan_task_spot_hint);
                        }
                    } else {
                        Tool.showToast(R.string.not_have_position);
                    }
                }
            } else if (data.getIndexNew() == 1) {
                CheckListPatrolNewActivity.start(this.fragment.getContext(), data);
            } else {
                CheckListPatrolActivity.start(this.fragment.getContext(), data);
            }
        }

    }
}
