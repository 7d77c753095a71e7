/*
 * Binds each RoleFilterBean to a row through BaseQuickAdapter, showing its role name and a select
 * icon that reflects its check flag.
 */
package com.module.retail.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.bean.RoleFilterBean;
import com.syrevel.retailplus.R;

import java.util.List;

public class RoleFilterAdapter extends BaseQuickAdapter<RoleFilterBean, BaseViewHolder> {

    public RoleFilterAdapter(int layoutResId, @Nullable List<RoleFilterBean> data) {
        super(layoutResId, data);
    }

    public RoleFilterAdapter(@Nullable List<RoleFilterBean> data) {
        // Uses the default role filter row layout.
        this(R.layout.activity_filter_role_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoleFilterBean item) {
        ((TextView) helper.getView(R.id.tv_plan_name)).setText(item.getRoleName());
        ImageView ivSelect = (ImageView) helper.getView(R.id.iv_select_image);
        // Both branches set an icon, so a recycled row never keeps the previous item's state.
        if (item.isCheck()) {
            ivSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_select);
        } else {
            ivSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_un_select_round);
        }
    }
}
