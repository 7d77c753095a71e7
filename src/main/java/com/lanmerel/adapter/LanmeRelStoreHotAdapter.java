package com.lanmerel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.lanmerel.bean.hot.LanmeRelStoreHotBean;
import com.lanmerel.utils.Tools;

import java.util.List;

/**
 * Rows use the store-hot main list layout: the store's name and its visitors in its hot areas.
 */
public class LanmeRelStoreHotAdapter extends BaseQuickAdapter<LanmeRelStoreHotBean, BaseViewHolder> {

    public LanmeRelStoreHotAdapter(List<LanmeRelStoreHotBean> data){
        super(R.layout.activity_yan_hua_store_hot_main_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanmeRelStoreHotBean item) {
        helper.setText(R.id.text_view_1, item.getName());
        helper.setText(R.id.text_view_2, item.getName() == null ? null : Tools.formatNum(item.getCount()));
    }
}
