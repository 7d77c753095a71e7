/*
 * Binds task groups to rows. Each row shows the group name, a rank-colored, comma-separated
 * manager list rendered from HTML, and labelled start and end times, with "--" for missing values.
 * It also shows a status label and either a completion progress view or a send control. Manager
 * names pass through escapeName before they go into font tags, and the assembled string becomes
 * styled text through Html.fromHtml. Status 0 swaps the progress view for sent_tv, whose taps
 * reach the adapter's child-click listener.
 */
package com.syrevel.retailplus.taskgroup.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.net.DateNoSecondUtil;
import com.zenvovio.retailplus.net.DivideUtil;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.bean.ManagerInfosBean;
import com.syrevel.retailplus.taskgroup.bean.TaskGroupBean;
import com.syrevel.widget.ProgressView;

import java.util.List;

/**
 *
 * 任务组列表适配器
 *
 */

public class TaskGroupListAdapter extends BaseQuickAdapter<TaskGroupBean,BaseViewHolder>{

    private TaskGroupListAdapter(int layoutResId, List<TaskGroupBean> data) {
        super(layoutResId, data);
    }

    public TaskGroupListAdapter(List<TaskGroupBean> data) {
        this(R.layout.item_task_group,data);
    }

    /**
     * Encodes characters such as <, > and & so a manager name shows as literal text instead of
     * being read as markup by Html.fromHtml. A null name passes through unchanged.
     */
    private static String escapeName(String name) {
        return name == null ? null : TextUtils.htmlEncode(name);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskGroupBean item) {

        helper.setText(R.id.project_name_tv,item.getName());
        List<ManagerInfosBean> managerInfos = item.getManagerInfos();
        // A null or empty manager list shows the header label followed by "--" instead.
        if (managerInfos != null && managerInfos.size() > 0) {
            // Stays null until the first manager, which starts the builder; each later manager is
            // prefixed with a comma. The list is non-empty and every rank case, default included,
            // creates the builder, so it is non-null after the loop. Example: rank 1 "A" then rank
            // 3 "B" give <font color = #964696 >A</font></br>,<font color = #3269AF
            // >B</font></br>.
            StringBuilder builder = null;
            for (ManagerInfosBean managerInfosBean : managerInfos) {
                switch (managerInfosBean.getRank()) {
                    //1 紫色, 2 橙色, 3 蓝色, 4 绿色
                    case 1:
                        if (builder == null) {
                            builder = new StringBuilder("<font color = #964696 >" + escapeName(managerInfosBean.getUserName()) + "</font></br>");
                        } else {
                            builder.append(",");
                            builder.append("<font color = #964696 >");
                            builder.append(escapeName(managerInfosBean.getUserName()));
                            builder.append("</font></br>");
                        }
                        break;
                    case 2:
                        if (builder == null) {
                            builder = new StringBuilder("<font color = #E66E0A >" + escapeName(managerInfosBean.getUserName()) + "</font></br>");
                        } else {
                            builder.append(",");
                            builder.append("<font color = #E66E0A >");
                            builder.append(escapeName(managerInfosBean.getUserName()));
                            builder.append("</font></br>");
                        }
                        break;
                    case 3:
                        if (builder == null) {
                            builder = new StringBuilder("<font color = #3269AF >" + escapeName(managerInfosBean.getUserName()) + "</font></br>");
                        } else {
                            builder.append(",");
                            builder.append("<font color = #3269AF >");
                            builder.append(escapeName(managerInfosBean.getUserName()));
                            builder.append("</font></br>");
                        }
                        break;
                    case 4:
                        if (builder == null) {
                            builder = new StringBuilder("<font color = #96AA14 >" + escapeName(managerInfosBean.getUserName()) + "</font></br>");
                        } else {
                            builder.append(",");
                            builder.append("<font color = #96AA14 >");
                            builder.append(escapeName(managerInfosBean.getUserName()));
                            builder.append("</font></br>");
                        }
                        break;
                    // Ranks outside 1 to 4 use gray.
                    default:
                        if (builder == null) {
                            builder = new StringBuilder("<font color = #999999 >" + escapeName(managerInfosBean.getUserName()) + "</font></br>");
                        } else {
                            builder.append(",");
                            builder.append("<font color = #999999 >");
                            builder.append(escapeName(managerInfosBean.getUserName()));
                            builder.append("</font></br>");
                        }
                        break;
                }
            }
            TextView userNameTv  = helper.getView(R.id.project_user_name_tv);
            // Html.fromHtml applies the font colors; the label and colon in front pass through as
            // plain text.
            userNameTv.setText(Html.fromHtml(mContext.getString(R.string.task_group_header)+"："+builder.toString()));
        } else {
            helper.setText(R.id.project_user_name_tv,mContext.getString(R.string.task_group_header)+"：--");
        }

        String startTime = item.getStartTime();
        TextView startDateTv = helper.getView(R.id.start_date_tv);
        // A null time shows "--"; otherwise DateNoSecondUtil.formatDate supplies the text after
        // the label and full-width colon. The end time below follows the same rule.
        if (startTime != null) {
            String format = DateNoSecondUtil.formatDate(startTime);
            startDateTv.setText(mContext.getString(R.string.starts)+"："+format);
        }else {
            startDateTv.setText(mContext.getString(R.string.starts)+"："+"--");
        }
        String endTime = item.getEndTime();
        TextView endDateTv = helper.getView(R.id.end_date_tv);
        if (endTime != null) {
            String format = DateNoSecondUtil.formatDate(endTime);
            endDateTv.setText(mContext.getString(R.string.ends)+"："+format);
        }else {
            endDateTv.setText(mContext.getString(R.string.ends)+"："+"--");
        }


        TextView statusTv = helper.getView(R.id.status_tv);
        int status = item.getStatus();
        if (status == 1){//未开始
            statusTv.setTextColor(mContext.getResources().getColor(R.color.second_gray));
            statusTv.setText(mContext.getString(R.string.no_start));
        }else if (status == 2){//进行中
            statusTv.setTextColor(mContext.getResources().getColor(R.color.orange_F06918));
            statusTv.setText(mContext.getString(R.string.onging));
        }else if (status == 3){//已结束
            statusTv.setTextColor(mContext.getResources().getColor(R.color.green_96AA14));
            statusTv.setText(mContext.getString(R.string.closed));
        }else if (status == 0){//未发布
            statusTv.setTextColor(mContext.getResources().getColor(R.color.second_gray));
            statusTv.setText(mContext.getString(R.string.tg_unpublished));
        }else {
            statusTv.setText(null);
        }

        ProgressView progressView = helper.getView(R.id.progress_view);
        TextView sentTv = helper.getView(R.id.sent_tv);
        // Unpublished groups hide both the progress view and its rate text and show sent_tv; every
        // other status does the reverse. Both states are set each time because rows are recycled.
        if (status == 0){
            progressView.setVisibility(View.GONE);
            helper.setVisible(R.id.progress_rate_tv,false);
            sentTv.setVisibility(View.VISIBLE);
        }else {
            progressView.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.progress_rate_tv,true);

            sentTv.setVisibility(View.GONE);
            // A null or empty rate becomes "0%". The percent sign is dropped, so "60%" reaches
            // DivideUtil.divide as "60", and an empty result draws zero progress.
            String taskCompRate = item.getTaskCompRate();
            if (taskCompRate == null || taskCompRate.equals("")) {
                taskCompRate = "0%";
            }
            taskCompRate = taskCompRate.replace("%", "");
            double rateDouble;
            String three = DivideUtil.divide(taskCompRate);
            if (three.equals("")) {
                rateDouble = 0;
            } else {
                rateDouble = Double.parseDouble(three);
            }
            progressView.setTextSize(12);

            progressView.setProgress(rateDouble, 4, 1, false);

        }
        // Registered on every row, but sent_tv is visible only for status 0, so only unpublished
        // groups show a tappable control.
        helper.addOnClickListener(R.id.sent_tv);

    }
}
