/*
 * Renders each TGInventoryModel as an item_tg_inventory row with a start line, an end line and the
 * task title. The start and end texts are built from type codes on the model. Each type picks a
 * pattern of localized prefixes and day or hour counts, and an unknown type leaves the text after
 * the colon empty.
 */
package com.syrevel.retailplus.taskgroup.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.bean.TGInventoryModel;

import java.util.List;

public class TGInventoryListAdapter extends BaseQuickAdapter<TGInventoryModel, BaseViewHolder> {
    private TGInventoryListAdapter(int layoutResId, List<TGInventoryModel> data) {
        super(layoutResId, data);
    }

    public TGInventoryListAdapter(List<TGInventoryModel> data) {
        this(R.layout.item_tg_inventory, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TGInventoryModel item) {
        String startDate;
        String endDate;

        // Type 0 builds a clock-style time from the special hour and minute; type 1 builds an
        // offset text from the begin day and hour behind the tg_project_after prefix.
        switch (item.getBeginDateType()) {
            case 0:
                // Hour and minute are joined with the minute padded to two digits, e.g. 9 and 5
                // give "9:05".
                String minute = String.valueOf(item.getSpecialMinute());
                startDate = item.getSpecialHour() + ":" + (minute.length() < 2 ? "0" + minute : minute);
                break;
            case 1:
                String hour = mContext.getString(R.string.log_hour);
                // The day part appears only for a positive day count: day 2 and hour 3 give prefix
                // + "2" + the fixed character literal + "3" + log_hour, while day 0 gives prefix +
                // "3" + log_hour.
                if (item.getBeginDay() > 0) {
                    startDate = mContext.getString(R.string.tg_project_after) + item.getBeginDay()
                            + "天" + item.getBeginHour() + hour;
                } else {
                    startDate = mContext.getString(R.string.tg_project_after)
                            + item.getBeginHour() + hour;
                }
                break;
            default:
                startDate = "";
                break;
        }
        helper.setText(R.id.start_date_tv, mContext.getString(R.string.vmstart) + ":" + startDate);

        // Both end types use the after-end day and hour fields and differ only in their prefix,
        // tg_task_after for type 0 and tg_project_deadline for type 1; a zero or negative day
        // count drops the day part.
        switch (item.getEndDateType()) {
            case 0:
                String hour = mContext.getString(R.string.log_hour);
                String day = mContext.getString(R.string.log_day);

                if (item.getAfterEndDateDay() > 0) {
                    endDate = mContext.getString(R.string.tg_task_after) + item.getAfterEndDateDay()
                            + day + item.getAfterEndDateHour() + hour;
                } else {
                    endDate = mContext.getString(R.string.tg_task_after) + item.getAfterEndDateHour() + hour;
                }
                break;
            case 1:
                String endHour = mContext.getString(R.string.log_hour);
                String endDay = mContext.getString(R.string.log_day);
                if (item.getAfterEndDateDay() > 0) {
                    endDate = mContext.getString(R.string.tg_project_deadline)
                            + item.getAfterEndDateDay() + endDay + item.getAfterEndDateHour() + endHour;
                } else {
                    endDate = mContext.getString(R.string.tg_project_deadline)
                            + item.getAfterEndDateHour() + endHour;
                }
                break;
            default:
                endDate = "";
                break;
        }
        helper.setText(R.id.end_date_tv, mContext.getString(R.string.tg_end) + ":" + endDate);

        helper.setText(R.id.content_tv, item.getTaskTitle());
    }
}
