/*
 * Lists custom groups, one row per CustomGroupBean, and writes only the group name into
 * text_view_1. The adapter registers no click handling of its own.
 */
package com.lanmerel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.lanmerel.bean.hot.CustomGroupBean;

import java.util.List;

public class LanmeRelStoreHotCustomGroupAdapter extends BaseQuickAdapter<CustomGroupBean, BaseViewHolder> {

    public LanmeRelStoreHotCustomGroupAdapter(List<CustomGroupBean> data){
        super(R.layout.activity_yan_hua_store_hot_custom_group_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomGroupBean item) {
        helper.setText(R.id.text_view_1,item.getGroupName());
    }
}
