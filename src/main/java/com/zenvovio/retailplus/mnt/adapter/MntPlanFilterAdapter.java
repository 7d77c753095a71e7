/*
 * Lists maintenance-plan filter options through BaseQuickAdapter. Each row shows the bean's value
 * text and a selected or unselected icon that follows isCheck.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.mnt.bean.MntPlanBean;
import com.syrevel.retailplus.R;

import java.util.List;

public class MntPlanFilterAdapter extends BaseQuickAdapter<MntPlanBean, BaseViewHolder> {

    public MntPlanFilterAdapter(int layoutResId, List<MntPlanBean> data){
        super(layoutResId,data);
    }

    /**
     * Uses the activity_filter_role_item layout by default; the other constructor lets callers
     * supply a layout, which must still contain tv_plan_name and iv_select_image.
     */
    public MntPlanFilterAdapter(List<MntPlanBean> data){
        super(R.layout.activity_filter_role_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MntPlanBean item) {
        TextView tv_tab = helper.getView(R.id.tv_plan_name);
        tv_tab.setText(item.getValue());
        ImageView iv_select = helper.getView(R.id.iv_select_image);
        // Both states set an icon, so a rebound row always shows the current check state.
        if (item.isCheck()){
            iv_select.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_select);
        }else {
            iv_select.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_un_select_round);
        }
    }
}
