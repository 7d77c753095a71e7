/*
 * Shows a list of filled-in forms, one row per list of form items, with each row holding an inner
 * RecyclerView of TaskTableAdapter2 rows. Touching a row opens that entry through the hosting
 * activity.
 */
package com.syrevel.retailplus.form;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;

import java.util.List;

public class TaskTableListAdapter extends BaseQuickAdapter<List<TableDetail.FormItemsBean>, BaseViewHolder> {

    private FragmentActivity context;

    private TaskTableListAdapter(int layoutResId, List<List<TableDetail.FormItemsBean>> data) {
        super(layoutResId, data);
    }

    public TaskTableListAdapter(List<List<TableDetail.FormItemsBean>> data, FragmentActivity context) {
        this(R.layout.item_task_table_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, List<TableDetail.FormItemsBean> item) {
        RecyclerView recycle_view = helper.getView(R.id.recycle_view);
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is off so the outer list drives scrolling.
        recycle_view.setNestedScrollingEnabled(false);
        recycle_view.setAdapter(new TaskTableAdapter2(item, context, 1, null));
        // Returning true consumes every touch, so the inner rows never react. On finger lift it
        // calls toView with this row's position, and the context must be a SubmitTableListActivity
        // or the cast throws ClassCastException.
        recycle_view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ((SubmitTableListActivity) context).toView(helper.getLayoutPosition());
            }
            return true;
        });

    }


}
