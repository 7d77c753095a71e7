/*
 * Lists delivery companies by name and marks the row whose name and number both match the pair
 * given at construction.
 */
package com.zenvovio.retailplus.mnt.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.mnt.bean.ExpressDeliveryModel;
import com.syrevel.retailplus.R;

import java.util.List;

public class SelectExpressDeliveryAdapter extends BaseQuickAdapter<ExpressDeliveryModel.DataBean, BaseViewHolder> {
    /**
     * Current selection; both must be non-null, since equals is called on them for every row.
     */
    private String name,no;

    private SelectExpressDeliveryAdapter(int layoutResId, List<ExpressDeliveryModel.DataBean> data) {
        super(layoutResId, data);
    }

    public SelectExpressDeliveryAdapter(List<ExpressDeliveryModel.DataBean> data, String name, String no) {

        this(R.layout.item_select_express_delivery, data);
        this.name = name;
        this.no = no;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressDeliveryModel.DataBean item) {
        helper.setText(R.id.name_tv, item.getName());

        // Hides the mark first so reused rows lose it, then shows it only on a full match.
        helper.setGone(R.id.selected_iv,false);
        if (name.equals(item.getName())&& no.equals(item.getNo())) {
            helper.setGone(R.id.selected_iv,true);
        }
    }
}
