/*
 * Shows chosen accessories as rows with a name, a count, and minus and plus buttons. The buttons
 * edit the count in place on the beans in the adapter's data list. Plus raises the count by one.
 * Minus lowers it by one, or, when the count is 1 or less, unmarks the bean and removes it from
 * that list. Each change is followed by a notify call so that the row rebinds or disappears.
 */
package com.syrevel.retailplus.incomplete.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.activity.FittlingActivity;
import com.syrevel.retailplus.incomplete.model.ProductProblemBean;

import java.util.List;

public class FittlingAdapter extends BaseQuickAdapter<ProductProblemBean.AccessoriesListBean, BaseViewHolder> {
    private FittlingActivity activity;

    private FittlingAdapter(int layoutResId, List<ProductProblemBean.AccessoriesListBean> data, FittlingActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    public FittlingAdapter(List<ProductProblemBean.AccessoriesListBean> accessoriesListBeans, FittlingActivity activity) {
        this(R.layout.item_fittling, accessoriesListBeans, activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductProblemBean.AccessoriesListBean item) {
        helper.setText(R.id.accessorise_name, item.getDPAName());
        // Listeners are set again on every bind and capture this bind's item and holder, so a
        // click acts on the bean that was bound here most recently.
        helper.getView(R.id.remove_iv)
                .setOnClickListener(v -> {
                    int num = item.getNum();
                    // A count of 2 becomes 1 and the row is redrawn. A count of 1 takes the else
                    // branch, and the row is removed instead of showing 0.
                    if (num > 1) {
                        item.setNum(num - 1);
                        notifyItemChanged(helper.getLayoutPosition());
                    } else {
                        item.setSelect(false);
                        getData().remove(item);
                        notifyItemRemoved(helper.getLayoutPosition());
                    }
                });
        helper.getView(R.id.add_iv)
                .setOnClickListener(v -> {
                    int num = item.getNum();
                    item.setNum(num + 1);
                    notifyItemChanged(helper.getLayoutPosition());
                });
        // This shows the count at bind time. Each click triggers a rebind through the notify calls
        // above, which refreshes the text.
        helper.setText(R.id.num_tv, item.getNum() + "");
    }
}
