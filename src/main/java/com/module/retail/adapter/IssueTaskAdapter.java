/*
 * Shows the tasks of an issue: the title, the delivering and receiving users colored by their
 * rank, a finished or unfinished label, and a time line. Finished tasks show their finish date in
 * friendly form. Open tasks show their deadline, red once it has passed, or a no-deadline text
 * when there is none. Date strings go through TimeZoneUtil.timezoneGMT8ToDefault and are then
 * parsed with FORMAT_LONG.
 */
package com.module.retail.adapter;

import android.content.res.ColorStateList;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.Tools;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.bo.entitys.task.Task;
import com.syrevel.retailplus.R;
import com.syrevel.util.RVDateTime;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class IssueTaskAdapter extends BaseQuickAdapter<Task, BaseViewHolder> {
    private IssueTaskAdapter(int layoutResId, @Nullable List<Task> data) {
        super(layoutResId, data);
    }

    public IssueTaskAdapter(@Nullable List<Task> data) {
        this(R.layout.check_list_question_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Task item) {

        TextView tv_title = helper.getView(com.syrevel.rpsdk.R.id.tv_title);
        TextView tv_user_first = helper.getView(R.id.tv_user_first);
        TextView tv_user_second = helper.getView(R.id.tv_user_second);
        TextView tv_task_time = helper.getView(R.id.tv_task_time);
        TextView tv_task_state = helper.getView(R.id.tv_task_state);

        tv_title.setText(item.getTitle());
        tv_user_first.setText(item.getDeliveryUser());
        setColor(item.getDeliveryUserRank(), tv_user_first);

        tv_user_second.setText(item.getReceiveUser());
        setColor(item.getReceiveUserRank(), tv_user_second);

        // Status 1 and 3 count as finished
        if (item.getTaskStatus() == 1 || item.getTaskStatus() == 3) {
            tv_task_state.setText(com.syrevel.rpsdk.R.string.text_check_plan_finish);
            // The raw finish date is set first, so a null date leaves the view with empty text; a
            // parseable date is replaced by its formatted form below.
            tv_task_time.setText(item.getFinishDate());
            if (null != item.getFinishDate()) {
                tv_task_time.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.white_percent_of_three));
                try {
                    tv_task_time.setText(RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(TimeZoneUtil.timezoneGMT8ToDefault(item.getFinishDate()), FORMAT_LONG)));
                } catch (ParseException e) {
                    e.printStackTrace();
                    // On a parse failure the text is cleared, so the unformatted string is not
                    // left on screen.
                    tv_task_time.setText(null);
                }
            } else {
                // Without a finish date only the color is reset; it must still be set because a
                // recycled row may carry the red from an overdue task.
                tv_task_time.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.white_percent_of_three));
            }
        } else {
            tv_task_state.setText(com.syrevel.rpsdk.R.string.text_check_plan_un_finish);
            if (!TextUtils.isEmpty(item.getDeadline())) {
                // This starts as the raw value, so the past-or-future check below still has a
                // string if the zone conversion throws.
                String deadline = item.getDeadline();
                try {
                    deadline = TimeZoneUtil.timezoneGMT8ToDefault(item.getDeadline());
                    tv_task_time.setText(RVDateTime.friendlyFormat(RVDateTime.parseDate(deadline, FORMAT_LONG)));
                } catch (ParseException e) {
                    e.printStackTrace();
                    tv_task_time.setText(null);
                }
                // A deadline still in the future keeps the muted color. When `before` is false, at
                // or after the deadline, the time turns red.
                if (new Date().before(RVDateTime.parseDate(deadline, FORMAT_LONG))) {
                    tv_task_time.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.white_percent_of_three));
                } else {
                    tv_task_time.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.red_eb4446));
                }
            } else {
                // Tasks with no deadline get a fixed text and a different muted color instead of a
                // date.
                tv_task_time.setText(mContext.getString(com.syrevel.rpsdk.R.string.task_no_deadline));
                tv_task_time.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.white_percent_of_eight));
            }
        }
    }

    /**
     * Maps rank 1 to 4 onto purple, orange, blue and green; an empty rank or any other number
     * restores the layout color, kept in the view's tag on the first bind.
     */
    private void setColor(String rank, TextView textView) {
        // The layout colors are read before any change, so an empty or unknown rank can put them
        // back; otherwise a recycled row would keep the previous rank's color.
        ColorStateList layoutColors = Tools.defaultTextColors(textView);
        if (TextUtils.isEmpty(rank)) {
            textView.setTextColor(layoutColors);
            return;
        }
        // A non-empty rank must be a decimal integer; Integer.valueOf throws NumberFormatException
        // for any other text, since only emptiness is checked above.
        switch (Integer.valueOf(rank)) {
            case 1:
                textView.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.purple));
                break;
            case 2:
                textView.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange));
                break;
            case 3:
                textView.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.blue));
                break;
            case 4:
                textView.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green));
                break;
            default:
                textView.setTextColor(layoutColors);
                break;
        }
    }

    /**
     * This pattern is used for every date parse in convert, so the strings must match it after the
     * zone conversion.
     */
    private static final String FORMAT_LONG = "yyyy/MM/dd HH:mm:ss";
}
