/*
 * Opens the adapter's date picker for a deadline row, passing the row position read from the
 * holder at click time rather than at bind time.
 */
package com.syrevel.retailplus.form;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.util.SingleClick;
import com.syrevel.module.time.TimeType;

class DeadlineClickListener implements View.OnClickListener {
    final TextView deadlineTv;
    final TableDetail.FormItemsBean item;
    final BaseViewHolder holder;
    final TaskTableAdapter adapter;

    DeadlineClickListener(TaskTableAdapter adapter,TextView deadlineTv, TableDetail.FormItemsBean item, BaseViewHolder holder) {
        this.adapter=adapter;
        this.deadlineTv = deadlineTv;
        this.item = item;
        this.holder = holder;
    }
    @SingleClick
    @Override
    public void onClick(View v) {
        // Only the first three flags are set, the same pattern the adapter pairs with TimeType.YMD
        // and yyyy/MM/dd for type 2 rows.
        boolean[] type = new boolean[]{true, true, true, false, false, false};
        adapter.selectTime(deadlineTv, "yyyy/MM/dd", type, TimeType.YMD, item, holder.getLayoutPosition());
    }
}
