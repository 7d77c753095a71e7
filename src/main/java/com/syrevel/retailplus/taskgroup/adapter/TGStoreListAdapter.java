/*
 * Binds each TGStore to an item_task_group_store row: the store name, four task counts with
 * localized labels, and a completion rate shown both as text and as a progress bar whose color
 * switches at 50.
 */
package com.syrevel.retailplus.taskgroup.adapter;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.bean.TGStore;

import java.math.BigDecimal;
import java.util.List;

public class TGStoreListAdapter extends BaseQuickAdapter<TGStore, BaseViewHolder> {

    private TGStoreListAdapter(int layoutResId, List<TGStore> data) {
        super(layoutResId, data);
    }

    public TGStoreListAdapter(List<TGStore> data) {
        this(R.layout.item_task_group_store, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TGStore item) {
        helper.setText(R.id.task_name_tv, item.getStoreName());
        helper.setText(R.id.outtime_num_tv,
                mContext.getString(R.string.task_timeout) + "：" + item.getTimeOutTaskCount());
        helper.setText(R.id.all_task_num_tv,
                mContext.getString(R.string.in_addition) + "：" + item.getTaskCount());

        helper.setText(R.id.ing_task_num_tv,
                mContext.getString(R.string.onging) + "：" + item.getProceeTaskCount());

        helper.setText(R.id.finish_task_num_tv,
                mContext.getString(R.string.has_complete) + "：" + item.getCompTaskCount());

        String progress = item.getTaskCompRate();
        // A missing or empty rate is shown as 0%, which also keeps the parse below from getting
        // empty input.
        if (progress == null || progress.equals("")) {
            progress = "0%";
        }
        helper.setText(R.id.progress_tv, progress);

        ProgressBar progressBar = helper.getView(R.id.progress_bar);

        progress = progress.replace("%", "");
        // The percent sign is stripped and the number rounded half up, so "66.5%" gives 67 and
        // "49.5%" gives 50; text that is not a plain decimal makes the BigDecimal constructor
        // throw NumberFormatException.
        int value = new BigDecimal(progress).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        // Clamped to 0..100 before it reaches the bar.
        if (value < 0) {
            value = 0;
        } else if (value > 100) {
            value = 100;
        }
        progressBar.setProgress(value);
        // Values below 50 use the orange drawable, so 49 is orange and 50 is green.
        if (value < 50) {
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar_orange));
        } else {
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar_green));
        }
    }
}
