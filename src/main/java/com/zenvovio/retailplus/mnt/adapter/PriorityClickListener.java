/*
 * Opens the priority choice dialog for a sub-adapter row. Priorities are loaded from
 * MaintenanceService for the owner id with type "Priority". Each is labelled by the same language
 * rule getView uses, and the current priority's label is passed as the displayed content. Picking
 * an entry only sets the row text and the issue's priority locally; no request is sent.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.StateDialog;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

class PriorityClickListener implements View.OnClickListener {
    final ApplyCheckSubMaintainAdapter adapter;
    final MTNRepairIssueDetail detail;
    final ApplyCheckSubMaintainAdapter.Holder holder;

    PriorityClickListener(ApplyCheckSubMaintainAdapter adapter, MTNRepairIssueDetail detail, ApplyCheckSubMaintainAdapter.Holder holder) {
        this.adapter = adapter;
        this.detail = detail;
        this.holder = holder;
    }

    @Override
    @SingleClick
    public void onClick(View view) {

        String displayedContent = "";
        if (detail.getPriority() != null) {
            // Combined language test: a Japan build checks for Japanese UI and other builds check
            // for Chinese UI. For example, a non-Japan build in English shows getDataNameEN.
            if (ConstantNet.isJapanVersion() ? SDKUtil.isLanguageJP(adapter.mContext) : SDKUtil.isLanguageCN(adapter.mContext)) {
                displayedContent = detail.getPriority().getDataName();
            } else {
                displayedContent = detail.getPriority().getDataNameEN();

            }

        }
        // The priority list is fetched again on every tap. Labels and actions are added in the
        // same loop, so their indices line up.
        List<MTNIssuePriority> mMTNIssuePriority = new MaintenanceService().getIssuePriority(adapter.mContext, HttpUtil.getOwnerId(adapter.mContext), "Priority", null);
        List<String> mStringList = new ArrayList<>();
        List<View.OnClickListener> mListenerList = new ArrayList<>();
        for (MTNIssuePriority priority : mMTNIssuePriority) {
            if (ConstantNet.isJapanVersion()) {
                if (SDKUtil.isLanguageJP(adapter.mContext)) {
                    mStringList.add(priority.getDataName());
                } else {
                    mStringList.add(priority.getDataNameEN());
                }
            } else {
                if (SDKUtil.isLanguageCN(adapter.mContext)) {
                    mStringList.add(priority.getDataName());

                } else {
                    mStringList.add(priority.getDataNameEN());

                }
            }

            // Each lambda captures its own loop priority, so every entry applies the priority it
            // is labelled with.
            mListenerList.add((v) -> {
                if (ConstantNet.isJapanVersion()) {
                    if (SDKUtil.isLanguageJP(adapter.mContext)) {
                        holder.tvPriority.setText(priority.getDataName());
                    } else {
                        holder.tvPriority.setText(priority.getDataNameEN());
                    }
                } else {
                    if (SDKUtil.isLanguageCN(adapter.mContext)) {
                        holder.tvPriority.setText(priority.getDataName());
                    } else {
                        holder.tvPriority.setText(priority.getDataNameEN());
                    }
                }

                detail.setPriority(priority);

            });


        }


        // The new dialog replaces the one stored on the adapter.
        adapter.mDialogPriority = new StateDialog(adapter.mContext, R.style.customer_dialog, mStringList, mListenerList, displayedContent, com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
        adapter.mDialogPriority.show();
    }
}
