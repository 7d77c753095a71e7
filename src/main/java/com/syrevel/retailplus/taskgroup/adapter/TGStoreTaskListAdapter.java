/*
 * Binds each TGStoreTask to an item_tg_store_task row: a status color strip, a pie sector of
 * finished actors, the start time, an avatar, the title, the user name colored by rank, a deadline
 * or finish text and a lock icon. Deadlines and finish dates are strings that pass through
 * timezoneGMT8ToDefault and are parsed with FORMAT_LONG before display. For open statuses,
 * friendlyFormat turns the deadline into an end time or an overdue or due-today message, and the
 * text turns red once the deadline has passed.
 */
package com.syrevel.retailplus.taskgroup.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.net.DateNoSecondUtil;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.bean.TGStoreTask;
import com.syrevel.util.RVDateTime;
import com.syrevel.widget.Sector;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class TGStoreTaskListAdapter extends BaseQuickAdapter<TGStoreTask, BaseViewHolder> {
    // format.
    private static final String FORMAT_LONG  = "yyyy-MM-dd HH:mm";

    private TGStoreTaskListAdapter(int layoutResId, List<TGStoreTask> data) {
        super(layoutResId, data);
    }

    public TGStoreTaskListAdapter(List<TGStoreTask> data) {
        this(R.layout.item_tg_store_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TGStoreTask item) {
        View stateView = helper.getView(R.id.view_state);
        TextView startDateTv = helper.getView(R.id.start_date_tv);
        ImageView photoImg = helper.getView(R.id.task_main_fragment_item_img_photo);
        LinearLayout sectorLla = helper.getView(R.id.task_main_fragment_item_linlayout_sector);
        TextView contentTv = helper.getView(R.id.task_main_fragment_item_txt_content);
        TextView dateTv = helper.getView(R.id.task_main_fragment_item_txt_date);
        TextView nameTv = helper.getView(R.id.task_main_fragment_item_txt_name);
        View clockImg = helper.getView(R.id.clock_iv);

        // There is no default branch: a status outside -1..3 sets no color, so a recycled row
        // keeps the strip color of its previous item.
        switch (item.getTaskStatus()) {
            case -1://草稿 #ffffff
                stateView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            case 0:// K00,进行中 #f06918
                stateView.setBackgroundColor(Color.parseColor("#F06918"));
                break;
            case 1://K01,已处理  #96aa14
                stateView.setBackgroundColor(Color.parseColor("#96AA14"));
                break;
            case 2://K02,待确认   #ffffff
                stateView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            case 3://K03,已完成  #999999
                stateView.setBackgroundColor(Color.parseColor("#999999"));
                break;
        }

        // Statuses -1 and 1 hide the sector container; all others show it and replace its single
        // child with a freshly built Sector on each bind.
        if (item.getTaskStatus() == -1 || item.getTaskStatus() == 1) {
            sectorLla.setVisibility(View.GONE);
            sectorLla.setVisibility(View.GONE);
        } else {
            sectorLla.setVisibility(View.VISIBLE);
            // The total is at least 1 inside this branch, so the division below cannot be by zero;
            // with no actors, a sector with zero sweep is shown instead.
            if (item.getActorsCount() > 0) {
                int total = item.getActorsCount();
                int finish = item.getFinishedCount();

                Sector mSector;

                // sweep angle is the finished share of a full circle
                if (item.isActors()) {
                    // The float cast comes before the division, so 3 finished of 4 gives 0.75 *
                    // 360 = 270 degrees instead of integer division yielding 0; isActors only
                    // picks the fill color.
                    mSector = new Sector(mContext, (float) finish / total * 360f,
                            mContext.getResources().getColor(R.color.green_96AA14));
                } else {
                    mSector = new Sector(mContext, (float) finish / total * 360f,
                            mContext.getResources().getColor(R.color.oracolor));
                }
                // Removing first keeps one Sector per row, since views are reused and addView
                // would otherwise stack them.
                sectorLla.removeAllViews();
                sectorLla.addView(mSector);
            } else {
                Sector mSector = new Sector(mContext, 0, mContext.getResources().getColor(R.color.white_percent_of_eight));
                sectorLla.removeAllViews();
                sectorLla.addView(mSector);
            }
        }

        String vmstart = mContext.getString(R.string.vmstart);
        // The start time is formatted as given, without the zone conversion applied to the
        // deadline below.
        startDateTv.setText(vmstart + "：" + DateNoSecondUtil.formatDate(item.getStartTime()));

        String url = item.getHeardImg();
        // Clearing stops an earlier Glide load on this recycled view from overwriting the default
        // image.
        if (url == null || url.equals("")) {
            // set cover.
            Glide.with(mContext).clear(photoImg);
            photoImg.setImageResource(R.drawable.image_head_p2);
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.image_head_p2)
                    .error(R.drawable.image_head_p2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext)
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(options)
                    .into(photoImg);
        }

        contentTv.setText(item.getTaskTitle());

        // Uses the same rank colors as the header adapter, except that the fallback is
        // color_666666.
        switch (item.getRank()) {
            case 1:
                nameTv.setTextColor(mContext.getResources().getColor(R.color.purple));
                break;
            case 2:
                nameTv.setTextColor(mContext.getResources().getColor(R.color.orange));
                break;
            case 3:
                nameTv.setTextColor(mContext.getResources().getColor(R.color.blue));
                break;
            case 4:
                nameTv.setTextColor(mContext.getResources().getColor(R.color.green));
                break;
            default:
                nameTv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                break;
        }

        nameTv.setText(item.getUserName());

        // Draft, in-progress and status 2 share the deadline display, and statuses 1 and 3 share
        // the finish display; any other status leaves the date text and color from the recycled
        // row.
        switch (item.getTaskStatus()) {
            case -1:// draft.
            case 0:// K00,进行中 #f06918
            case 2:// K02,待确认   #ffffff
                // A null deadline shows task_no_deadline in gray.
                if (item.getDeadline() != null) {
                    try {
                        // The deadline passes through timezoneGMT8ToDefault before formatting. On
                        // a ParseException the text is cleared.
                        dateTv.setText(friendlyFormat(RVDateTime.parseDate(TimeZoneUtil.timezoneGMT8ToDefault(item.getDeadline()), FORMAT_LONG)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        dateTv.setText(null);
                    }
                    Date currentDate = new Date();
                    // The color check uses the same zone conversion as the text above.
                    if (currentDate.before(RVDateTime.parseDate(TimeZoneUtil.timezoneGMT8ToDefault(item.getDeadline()), FORMAT_LONG))) {
                        dateTv.setTextColor(mContext.getResources().getColor(R.color.second_gray));
                    } else {
                        // At or after the deadline the text turns red, since before() is false
                        // when both times are equal.
                        dateTv.setTextColor(mContext.getResources().getColor(R.color.color_DA514D));
                    }
                } else {
                    dateTv.setText(mContext.getResources().getString(R.string.task_no_deadline));
                    dateTv.setTextColor(mContext.getResources().getColor(R.color.second_gray));
                }
                break;
            case 1://K01,已处理  #96aa14
            case 3://K03,已完成  #999999
                // Entered only when a deadline is set; the text shown comes from the finished
                // date, always in second_gray.
                if (item.getDeadline() != null) {
                    try {
                        dateTv.setTextColor(mContext.getResources().getColor(R.color.second_gray));
                        dateTv.setText(RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(TimeZoneUtil.timezoneGMT8ToDefault(item.getFinishedDate()), FORMAT_LONG)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        dateTv.setText(null);
                    }
                } else {
                    dateTv.setText(null);
                }
                break;
        }

        // The clock icon is shown while the task is locked and hidden once isUnLock is true.
        if (item.isUnLock()) {
            clockImg.setVisibility(View.GONE);
        } else {
            clockImg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Produces the deadline text for open tasks; the caller handles a thrown ParseException by
     * clearing the text.
     */
    private String  friendlyFormat(Date targetDate) throws ParseException {
        // A null date yields the same no-deadline text that convert shows for a null deadline
        // string.
        if (targetDate == null) {
            return mContext.getString(R.string.task_no_deadline);
        }
        Date currentDate = new Date();
        //small than delay time.
        if (currentDate.before(targetDate)) {
            String currentEndDate = mContext.getString(R.string.tg_end);
            return currentEndDate + "：" + DateNoSecondUtil.formatDate(targetDate);
        } else {
            //big then delay time.
            double value = RVDateTime.getDayDiff(currentDate, targetDate);
            // The int cast truncates toward zero, so 2.7 days gives "task_Expired 2 task_day" and
            // 0.4 days gives the due-today text.
            int dayDiff = (int) value;
            if (dayDiff > 0) {
                return mContext.getString(R.string.task_Expired) + " " + dayDiff + " " + mContext.getString(R.string.task_day);
            } else if (dayDiff == 0) {
                return mContext.getString(R.string.task_due_today);
            } else {
                //to judge new one is same date with old one.
                if (RVDateTime.isSameDay(currentDate, targetDate)) {
                    return mContext.getString(R.string.task_due_today);
                } else {
                    // A negative difference on a different calendar day falls back to Time_unknow.
                    return mContext.getString(R.string.Time_unknow);
                }
            }
        }
    }

}
