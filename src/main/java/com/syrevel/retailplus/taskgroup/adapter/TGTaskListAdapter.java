/*
 * Binds task-group tasks to rows with a completion progress view, the task description, and
 * labelled start and end times. The bean's rate string is cleaned and passed through DivideUtil,
 * and the result is given to the progress view as a double.
 */
package com.syrevel.retailplus.taskgroup.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.net.DateNoSecondUtil;
import com.zenvovio.retailplus.net.DivideUtil;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.bean.TGTask;
import com.syrevel.widget.ProgressView;

import java.util.List;

public class TGTaskListAdapter extends BaseQuickAdapter<TGTask,BaseViewHolder>{


    private TGTaskListAdapter(int layoutResId, List<TGTask> data) {
        super(layoutResId, data);
    }

    public TGTaskListAdapter(List<TGTask> data) {
        this(R.layout.item_task_group_task,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TGTask item) {

        ProgressView progressView = helper.getView(R.id.progress_view);

        String rate = item.getCompRate();
        // A missing or empty rate counts as "0%". The percent sign is then stripped, so "85%"
        // reaches DivideUtil.divide as "85".
        if (rate == null|| rate.equals("")){
            rate = "0%";
        }
        rate = rate.replace("%","");
        double rateDouble;
        String three = DivideUtil.divide(rate);
        // A null or empty result from DivideUtil.divide draws zero progress, so Double.parseDouble
        // is never handed an empty string.
        if (three == null || three.equals("")) {
            rateDouble = 0;
        }else {
            rateDouble = Double.parseDouble(three);
        }
        progressView.setTextSize(12);
        progressView.setProgress(rateDouble, 4, 1, false);
        helper.setText(R.id.task_name_tv,item.getTaskDesc());
        TextView startDateTv = helper.getView(R.id.start_date_tv);
        // Both times are formatted by DateNoSecondUtil.formatDate and prefixed with a localized
        // label and a full-width colon.
        String beginTime = DateNoSecondUtil.formatDate(item.getBeginTime());
        startDateTv.setText(mContext.getString(R.string.vmstart)+"："+beginTime);
        TextView endDateTv = helper.getView(R.id.end_date_tv);
        String endTime = DateNoSecondUtil.formatDate(item.getEndTime());
        endDateTv.setText(mContext.getString(R.string.tg_end)+"："+endTime);
    }
}
