/*
 * Handles a tap on a row's change control. For a "Product" item it builds the list of child entity
 * codes and hands it, with the row position, to the activity's addProductMsg. For a "Store" item
 * it calls addStoreMsg. Changing a selection therefore goes through the same activity entry points
 * as adding one. Afterwards the item's check status is set to 0 and its error toast hidden.
 */
package com.syrevel.retailplus.form;

import android.view.View;
import android.widget.RelativeLayout;

import com.module.retail.ErrorToastView;
import com.zenvovio.util.SingleClick;

import java.util.ArrayList;
import java.util.List;

class ChangeMsgClickListener implements View.OnClickListener {
    final TaskTableAdapter adapter;
    final TableDetail.FormItemsBean item;
    final int position;
    final RelativeLayout errorFormRl;

    ChangeMsgClickListener(TaskTableAdapter adapter,TableDetail.FormItemsBean item, int position, RelativeLayout errorFormRl) {
        this.adapter=adapter;
        this.item = item;
        this.position = position;
        this.errorFormRl = errorFormRl;
    }
    @SingleClick
    @Override
    public void onClick(View v) {
        if ("Product".equals(item.getCode())) {
            ArrayList<String> productCodes = new ArrayList<>();
            List<TableDetail.FormItemsBean> formItemEntitys = item.getFormItemEntitys();
            if (formItemEntitys != null && formItemEntitys.size() > 0) {
                for (TableDetail.FormItemsBean formItemsBean : formItemEntitys) {
                    productCodes.add(formItemsBean.getCode());
                }
            }
            // position was captured when convert bound the row, and convert compares it with each
            // selection bean's getIndex().
            adapter.context.addProductMsg(position, productCodes);
        } else if ("Store".equals(item.getCode())) {
            adapter.context.addStoreMsg(position);
        } else if ("User".equals(item.getCode())) {

        }
        item.setCheckStatus(0);
        ErrorToastView.hideErrorToast(errorFormRl);

    }
}
