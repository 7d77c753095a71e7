/*
 * Binds each ProjectListFilterBean to a filter row showing project and store names with a round
 * select icon. Selection lives in the bean's check flag, which the adapter only reads, so a toggle
 * shows only after the bean is changed and the row is rebound.
 */
package com.module.retail.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.filter.ProjectListFilterBean;
import com.syrevel.retailplus.R;

import java.util.List;

public class PlanFilterAdapter extends BaseQuickAdapter<ProjectListFilterBean, BaseViewHolder> {

    private PlanFilterAdapter(int layoutResId, List<ProjectListFilterBean> data) {
        super(layoutResId, data);
    }

    public PlanFilterAdapter(List<ProjectListFilterBean> goodsInventoryImageList) {
        this(R.layout.activity_filter_plan_item, goodsInventoryImageList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectListFilterBean item) {
        ((TextView) helper.getView(R.id.tv_plan_name)).setText(item.getProjectName());
        ((TextView) helper.getView(R.id.tv_store_name)).setText(item.getStoreName());
        ImageView ivIcon = helper.getView(R.id.iv_select_image);
        // Both icons are set explicitly so a recycled row never keeps the previous selection
        // state.
        if (item.isCheck()) {
            ivIcon.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_select);
        } else {
            ivIcon.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_un_select_round);
        }

    }
}
