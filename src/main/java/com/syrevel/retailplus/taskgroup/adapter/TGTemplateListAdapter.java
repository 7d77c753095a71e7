/*
 * Binds task-group templates to rows with the template name, its item count and a selected or
 * unselected icon. Taps on the row body and on the icon go separately to the adapter's child-click
 * listener, so a handler can tell them apart.
 */
package com.syrevel.retailplus.taskgroup.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.bean.TGTemplate;

import java.util.List;

/**
 *
 * 任务组模板列表适配器
 *
 */

public class TGTemplateListAdapter extends BaseQuickAdapter<TGTemplate, BaseViewHolder> {


    private TGTemplateListAdapter(int layoutResId, List<TGTemplate> data) {
        super(layoutResId, data);
    }

    public TGTemplateListAdapter(List<TGTemplate> data) {
        this(R.layout.item_tg_template, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TGTemplate item) {
        helper.setText(R.id.template_tv,item.getTemplateName());
        helper.setText(R.id.task_num_tv,mContext.getString(R.string.Task)+":"+item.getItemCount());
        // This only reads the select flag and never changes it, so a new selection appears only
        // after the bean is updated and the row is bound again.
        helper.setImageResource(R.id.select_iv,item.isSelect() ? R.drawable.icon_all_orange : R.drawable.icon_no_orange);
        helper.addOnClickListener(R.id.template_view);
        helper.addOnClickListener(R.id.select_iv);
    }
}
