/*
 * On a tap of a row's delete control, chooses by the item's code and asks the activity to drop the
 * product selection (delProductMsg) or the store selection (delStoreMsg) stored for that row
 * position. It then resets the item's check status to 0 and hides the row's error toast.
 */
package com.syrevel.retailplus.form;

import android.view.View;
import android.widget.RelativeLayout;

import com.module.retail.ErrorToastView;
import com.zenvovio.util.SingleClick;

class DeleteMsgClickListener implements View.OnClickListener {
    final TaskTableAdapter adapter;
    final TableDetail.FormItemsBean item;
    final int position;
    final RelativeLayout errorFormRl;

    DeleteMsgClickListener(TaskTableAdapter adapter,TableDetail.FormItemsBean item, int position, RelativeLayout errorFormRl) {
        this.adapter=adapter;
        this.item = item;
        this.position = position;
        this.errorFormRl = errorFormRl;
    }
    @SingleClick
    @Override
    public void onClick(View v) {
        if ("Product".equals(item.getCode())) {
            // The position is the bind-time value that convert matches against each bean's
            // getIndex().
            adapter.context.delProductMsg(position);
        } else if ("Store".equals(item.getCode())) {
            adapter.context.delStoreMsg(position);
        } else if ("User".equals(item.getCode())) {

        }
        item.setCheckStatus(0);
        ErrorToastView.hideErrorToast(errorFormRl);
    }
}
