/*
 * A read-only form of the acceptance row, bound into item_prop_accept_pre. It shows the same
 * request details, priority name, rank colour and PRID grouping as PropAcceptAdapter, plus the
 * pass quantity from each item's editCount, which PropAcceptAdapter's quantity editor writes. It
 * registers no buttons, text watchers or click listeners. The priority list is loaded on the first
 * bind and reused for all rows.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;
import com.zenvovio.retailplus.mnt.bean.PropAcceptListModel;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.retailplus.R;

import java.util.List;

public class PropAcceptPreviewAdapter extends BaseQuickAdapter<PropAcceptListModel.PrdListBean, BaseViewHolder> {

    /**
     * Priority code list, null until the first convert call, then shared by all rows of this
     * adapter.
     */
    private List<MTNIssuePriority> mPriorityData;

    private PropAcceptPreviewAdapter(int layoutResId, List<PropAcceptListModel.PrdListBean> data) {
        super(layoutResId, data);
    }

    public PropAcceptPreviewAdapter(List<PropAcceptListModel.PrdListBean> data) {
        super(R.layout.item_prop_accept_pre, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PropAcceptListModel.PrdListBean item) {
        View topView = helper.getView(R.id.top_view);
        View lineView = helper.getView(R.id.line_view);

        helper.setText(R.id.pr_id_tv, item.getPRCode());
        helper.setText(R.id.store_name_tv, item.getStoreName());
        helper.setText(R.id.user_name_tv, item.getAddUser() != null ? item.getAddUser().getUserName() : "");
        // Converts the add date from GMT+8 "yyyy-MM-dd HH:mm:ss" to the device's default zone and
        // shows it as "MM/dd HH:mm".
        helper.setText(R.id.add_date_tv, TimeZoneUtil.timezoneGMT8ToDefault(item.getAddDate(), "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm"));
        helper.setText(R.id.prop_type_tv, item.getCategory());
        helper.setText(R.id.prop_name_tv, item.getPropName());
        helper.setText(R.id.apply_count_tv, String.valueOf(item.getApplyCount()));
        helper.setText(R.id.approval_count_tv, String.valueOf(item.getApprovalCount()));
        // Shows the quantity stored in editCount by PropAcceptAdapter's setPassCountStatus.
        helper.setText(R.id.pass_count_tv, String.valueOf(item.getEditCount()));
        helper.setText(R.id.pass_title_tv, mContext.getString(R.string.mnt_pass_qty) + "：");
        helper.setText(R.id.supplier_title_tv, mContext.getString(R.string.supplier) + "：");
        helper.setText(R.id.supplier_name_tv,  item.getVendorName());
        helper.setText(R.id.priority_title_tv, mContext.getString(R.string.priority) + "：");
        helper.setText(R.id.approval_title_tv, mContext.getString(R.string.approve_amount) + "：");

        // Loaded once per adapter instance, on the calling thread during binding.
        if (mPriorityData == null) {
            mPriorityData = new MaintenanceService().getIssuePriority(mContext,null,"Priority",null);
        }

        String priority = "";
        // Case-insensitive match of the item's code against each data code; the first match wins,
        // and a null code or no match shows an empty label.
        for (MTNIssuePriority mtnIssuePriority : mPriorityData) {
            if (item.getPriority() != null && item.getPriority().equalsIgnoreCase(mtnIssuePriority.getDataCode())) {
                priority = mtnIssuePriority.getDataName();
                break;
            }
        }
        helper.setText(R.id.priority_tv,priority);

        // Ranks 1 to 4 get their own colours; any other rank, or a missing user, falls back to
        // white_percent_of_seven.
        if (item.getAddUser() != null) {
            switch (item.getAddUser().getRank()) {
                case 1:
                    helper.setTextColor(R.id.user_name_tv, mContext.getResources().getColor(R.color.purple_a33fa3));
                    break;
                case 2:
                    helper.setTextColor(R.id.user_name_tv, mContext.getResources().getColor(R.color.orange_F06918));
                    break;
                case 3:
                    helper.setTextColor(R.id.user_name_tv, mContext.getResources().getColor(R.color.blue_3269AF));
                    break;
                case 4:
                    helper.setTextColor(R.id.user_name_tv, mContext.getResources().getColor(R.color.green_96AA14));
                    break;
                default:
                    helper.setTextColor(R.id.user_name_tv, mContext.getResources().getColor(R.color.white_percent_of_seven));
                    break;
            }
        } else {
            helper.setTextColor(R.id.user_name_tv, mContext.getResources().getColor(R.color.white_percent_of_seven));
        }

        // The layout position indexes mData directly, so adjacent rows with the same PRID share
        // one header. The first row keeps its header but hides the divider.
        int index = helper.getLayoutPosition();
        if (index > 0) {
            if (mData.get(index - 1).getPRID().equals(item.getPRID())) {
                topView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            } else {
                topView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            }
        } else {
            topView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
        }
    }
}
