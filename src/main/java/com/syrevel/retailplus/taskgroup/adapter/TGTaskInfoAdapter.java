/*
 * Binds each store task of a task group to one row: the task status picks the color and label of
 * the status text, the store name fills its text view, and a lock icon shows only while the task
 * is not unlocked. The library calls convert once for each visible position.
 */
package com.syrevel.retailplus.taskgroup.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.bean.TGTaskInfo;

import java.util.List;

/**
 *
 * 任务组信息内门店任务列表
 *
 */

public class TGTaskInfoAdapter extends BaseQuickAdapter<TGTaskInfo.StoreTasksBean,BaseViewHolder> {

    /**
     * Private, so callers cannot pass another layout; the public constructor fixes the row layout.
     */
    private TGTaskInfoAdapter(int layoutResId, List<TGTaskInfo.StoreTasksBean> data) {
        super(layoutResId, data);
    }

    public TGTaskInfoAdapter(List<TGTaskInfo.StoreTasksBean> data) {
        this(R.layout.item_tg_task_info,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TGTaskInfo.StoreTasksBean item) {
        TextView statusTv = helper.getView(R.id.status_tv);
        int taskStatus = item.getTaskStatus();
        if (taskStatus == -1){//待领取
            statusTv.setTextColor(mContext.getResources().getColor(R.color.orange_F06918));
            statusTv.setText(mContext.getString(R.string.wait_get));
        }else if (taskStatus == 0){//进行中
            statusTv.setTextColor(mContext.getResources().getColor(R.color.orange_F06918));
            statusTv.setText(mContext.getString(R.string.onging));
        }else if (taskStatus == 1){//已完成
            statusTv.setTextColor(mContext.getResources().getColor(R.color.green_96AA14));
            statusTv.setText(mContext.getString(R.string.has_complete));
        }else if (taskStatus == 2){//审核中
            statusTv.setTextColor(mContext.getResources().getColor(R.color.orange_F06918));
            statusTv.setText(mContext.getString(R.string.Approving));
        }else if (taskStatus == 3){//已取消
            statusTv.setTextColor(mContext.getResources().getColor(R.color.second_gray));
            statusTv.setText(mContext.getString(R.string.cancel_ed));
        }else {
            statusTv.setText(null);
        }
        helper.setText(R.id.store_name_tv,item.getStoreName());
        View clockView = helper.getView(R.id.clock_iv);
        if (item.isUnLock()) {
            clockView.setVisibility(View.GONE);
        }else {
            clockView.setVisibility(View.VISIBLE);
        }
    }
}
