/*
 * Binds each accessory entry of an incomplete-detail bean to the item_accessorise row, showing its
 * name and its requested amount. The caller supplies the list at construction, and the base
 * adapter calls convert once for each position it binds.
 */
package com.syrevel.retailplus.incomplete.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.model.IncompleteDetailBean;

import java.util.List;

public class AccessoriseListAdapter extends BaseQuickAdapter<IncompleteDetailBean.AccessoriesBean, BaseViewHolder> {

    private AccessoriseListAdapter(int layoutResId, List<IncompleteDetailBean.AccessoriesBean> data) {
        super(layoutResId, data);
    }

    public AccessoriseListAdapter(List<IncompleteDetailBean.AccessoriesBean> accessoriesBeans) {
        this(R.layout.item_accessorise, accessoriesBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncompleteDetailBean.AccessoriesBean item) {
        helper.setText(R.id.accessorise_name, item.getDPAName());
        // The amount is prefixed with "x", so a requested amount of 3 shows as "x3".
        helper.setText(R.id.num_tv, "x" + item.getRquestAmount());
    }
}
