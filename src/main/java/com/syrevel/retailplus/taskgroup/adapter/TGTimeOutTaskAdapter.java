/*
 * Renders overdue tasks as one flat list of two row types. Type 0 rows are store headers holding a
 * TimeOutTask, and type 1 rows are ExceedTaskInfosBean task entries. Headers show the store name
 * with its overdue count. Task rows show a status color bar, a progress sector, the start time,
 * the assignee photo, the assignee name colored by rank, and the title. They also show a deadline
 * or finish text, built through friendlyFormat or RVDateTime. Each item's getItemType must match
 * the layouts registered in the constructor and the casts in convert.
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
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvovio.retailplus.net.DateNoSecondUtil;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.bean.TimeOutTask;
import com.syrevel.util.RVDateTime;
import com.syrevel.widget.Sector;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class TGTimeOutTaskAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Pattern handed to RVDateTime.parseDate for deadlines and finish dates; it has no time
     * fields.
     */
    private static final String FORMAT_LONG = "yyyy-MM-dd";

    public TGTimeOutTaskAdapter(List<MultiItemEntity> data) {
        super(data);
        // 0: 门店标题, 1: 任务信息
        addItemType(0, R.layout.item_tg_time_out_task);
        addItemType(1, R.layout.item_tg_store_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The view type comes from the item's type. The casts below therefore depend on type 0
        // items being TimeOutTask and type 1 items being ExceedTaskInfosBean; a mismatch throws
        // ClassCastException.
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case 0:
                TimeOutTask headerT = (TimeOutTask) item;
                if (headerT != null) {
                    List<TimeOutTask.ExceedTaskInfosBean> exceedTaskInfos = headerT.getExceedTaskInfos();
                    // A null task list counts as zero, so the header reads "name(0)"; with three
                    // overdue tasks it reads "name(3)".
                    int exceedCount = 0;
                    if (exceedTaskInfos != null) {
                        exceedCount = exceedTaskInfos.size();
                    }
                    helper.setText(R.id.store_tv, headerT.getStoreName() + "(" + exceedCount + ")");
                } else {
                    helper.setText(R.id.store_tv,null);
                }
                View viewRoom = helper.getView(R.id.view_room);
                // The spacer is hidden only on the very first row, so the list starts without a
                // gap while later store groups stay separated.
                if (helper.getLayoutPosition() == 0) {
                    viewRoom.setVisibility(View.GONE);
                } else {
                    viewRoom.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                TimeOutTask.ExceedTaskInfosBean info = (TimeOutTask.ExceedTaskInfosBean) item;
                View view_state = helper.getView(R.id.view_state);
                TextView start_date_tv = helper.getView(R.id.start_date_tv);

                ImageView task_main_fragment_item_img_photo = helper.getView(R.id.task_main_fragment_item_img_photo);
                LinearLayout task_main_fragment_item_linlayout_sector = helper.getView(R.id.task_main_fragment_item_linlayout_sector);
                TextView task_main_fragment_item_txt_content = helper.getView(R.id.task_main_fragment_item_txt_content);
                TextView task_main_fragment_item_txt_date = helper.getView(R.id.task_main_fragment_item_txt_date);
                TextView task_main_fragment_item_txt_name = helper.getView(R.id.task_main_fragment_item_txt_name);
                //待领取
                if (info.getTaskStatus() == -1) {
                    view_state.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else if (info.getTaskStatus() == 0) {//进行中
                    view_state.setBackgroundColor(Color.parseColor("#F06918"));
                } else if (info.getTaskStatus() == 1) {//已完成
                    view_state.setBackgroundColor(Color.parseColor("#96AA14"));
                } else if (info.getTaskStatus() == 2) {//审核中
                    view_state.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else if (info.getTaskStatus() == 3) {//已取消
                    view_state.setBackgroundColor(Color.parseColor("#999999"));
                }
                // Statuses -1 and 1 hide the sector; every other status, including unknown ones,
                // shows it.
                if (info.getTaskStatus() == -1 || info.getTaskStatus() == 1) {
                    task_main_fragment_item_linlayout_sector.setVisibility(View.GONE);
                    task_main_fragment_item_linlayout_sector.setVisibility(View.GONE);
                } else {
                    task_main_fragment_item_linlayout_sector.setVisibility(View.VISIBLE);
                    // The fraction is computed in float so integer division does not floor it; for
                    // example, 3 finished out of 4 actors gives 0.75 × 360 = 270 degrees. The
                    // positive-count check keeps the division from running with zero actors, which
                    // instead draws an empty sector.
                    if (info.getActorsCount() > 0) {
                        int TaskAllNumber = info.getActorsCount();
                        int Overtask = info.getFinishedCount();
                        Sector sector;
                        // The isActors flag only switches the sector color; the angle is the same
                        // in both branches.
                        if (info.isIsActors()) {
                            sector = new Sector(mContext, ((float) Overtask / TaskAllNumber) * 360f, mContext.getResources().getColor(R.color.green_96AA14));
                        } else {
                            sector = new Sector(mContext, ((float) Overtask / TaskAllNumber) * 360f, mContext.getResources().getColor(R.color.oracolor));
                        }
                        // Rows are recycled, so earlier sectors are removed before the new one is
                        // added; otherwise they would pile up in the container.
                        task_main_fragment_item_linlayout_sector.removeAllViews();
                        task_main_fragment_item_linlayout_sector.addView(sector);
                    } else {
                        Sector sector = new Sector(mContext, 0, mContext.getResources().getColor(R.color.white_percent_of_eight));
                        task_main_fragment_item_linlayout_sector.removeAllViews();
                        task_main_fragment_item_linlayout_sector.addView(sector);
                    }
                }
                start_date_tv.setText(mContext.getString(R.string.vmstart)+"："+DateNoSecondUtil.formatDate(info.getStartTime()));
                //图片
                final String heard = info.getHeardImg();
                // A null or empty URL uses the default head image directly. Otherwise Glide shows
                // that same image as placeholder and on error, and loads the drawable into the
                // image view.
                if (heard != null && !heard.equals("")) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.image_head_p2)
                            .error(R.drawable.image_head_p2)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);

                    Glide.with(mContext)
                            .load(heard)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(options)
                            .into(task_main_fragment_item_img_photo);
                } else {
                    // Clearing cancels any Glide load still pending for this recycled image view,
                    // so an earlier photo cannot arrive after the default image is set.
                    Glide.with(mContext).clear(task_main_fragment_item_img_photo);
                    task_main_fragment_item_img_photo.setImageResource(R.drawable.image_head_p2);
                }
                task_main_fragment_item_txt_content.setText(info.getTaskTitle());

                switch (info.getRank()) {
                    //1 紫色, 2 橙色, 3 蓝色, 4 绿色
                    case 1:
                        task_main_fragment_item_txt_name.setTextColor(mContext.getResources().getColor(R.color.purple));
                        break;
                    case 2:
                        task_main_fragment_item_txt_name.setTextColor(mContext.getResources().getColor(R.color.orange));
                        break;
                    case 3:
                        task_main_fragment_item_txt_name.setTextColor(mContext.getResources().getColor(R.color.blue));
                        break;
                    case 4:
                        task_main_fragment_item_txt_name.setTextColor(mContext.getResources().getColor(R.color.green));
                        break;
                    // Any other rank, including zero, gets the neutral gray.
                    default:
                        task_main_fragment_item_txt_name.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                        break;
                }
                task_main_fragment_item_txt_name.setText(info.getUserName());


                // The plainly formatted deadline is only a fallback. The status branches below
                // overwrite it for statuses -1 to 3, so only other statuses keep it.
                task_main_fragment_item_txt_date.setText(DateNoSecondUtil.formatDate(info.getDeadline()));
                //待领取、进行中或审核中
                if (info.getTaskStatus() == -1 || info.getTaskStatus() == 0 || info.getTaskStatus() == 2) {
                    // For open tasks, the deadline is shifted from GMT+8 to the device time zone,
                    // parsed with the day pattern, and turned into friendly text. A parse failure
                    // is logged and blanks the text.
                    if (info.getDeadline() != null) {
                        try {
                            task_main_fragment_item_txt_date.setText(friendlyFormat(RVDateTime.parseDate(TimeZoneUtil.timezoneGMT8ToDefault(info.getDeadline()), FORMAT_LONG)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            task_main_fragment_item_txt_date.setText(null);
                        }
                        Date date = new Date();
                        // The color compares now against the same parsed deadline: before it the
                        // text is gray, and from it onward it takes the red-toned color.
                        if (date.before(RVDateTime.parseDate(TimeZoneUtil.timezoneGMT8ToDefault(info.getDeadline()), FORMAT_LONG))) {
                            task_main_fragment_item_txt_date.setTextColor(mContext.getResources().getColor(R.color.second_gray));
                        } else {
                            task_main_fragment_item_txt_date.setTextColor(mContext.getResources().getColor(R.color.color_DA514D));
                        }
                    } else {
                        task_main_fragment_item_txt_date.setText(mContext.getResources().getString(R.string.task_no_deadline));
                        task_main_fragment_item_txt_date.setTextColor(mContext.getResources().getColor(R.color.second_gray));
                    }
                } else if (info.getTaskStatus() == 1 || info.getTaskStatus() == 3) {//已完成或已取消
                    // Finished and cancelled tasks show text only when a deadline exists. That
                    // text comes from the finish date, shifted to the device time zone and
                    // formatted by RVDateTime.RVfriendlyFormat, and is always gray.
                    if (info.getDeadline() != null) {
                        try {
                            task_main_fragment_item_txt_date.setTextColor(mContext.getResources().getColor(R.color.second_gray));
                            task_main_fragment_item_txt_date.setText(RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(
                                    TimeZoneUtil.timezoneGMT8ToDefault(info.getFinishedDate()), FORMAT_LONG)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            task_main_fragment_item_txt_date.setText(null);
                        }
                    } else {
                        task_main_fragment_item_txt_date.setText(null);
                    }
                }

                break;
        }

    }

    /**
     * A null date gives the no-deadline label, and a future date gives the end label plus its
     * formatted time. A past date uses RVDateTime.getDayDiff(now, date): a difference of 3 yields
     * the expired label, " 3 " and the day word, and zero yields due today. A negative difference
     * reads as due today only when both fall on the same day; otherwise it yields the unknown-time
     * text.
     */
    private String friendlyFormat(Date date) throws ParseException {
        if (date == null) {
            return mContext.getString(R.string.task_no_deadline);
        }
        Date now = new Date();
        if (now.before(date)) {
            return mContext.getString(R.string.tg_end)+"："+DateNoSecondUtil.formatDate(date);
        }
        int days = (int) RVDateTime.getDayDiff(now, date);
        if (days > 0) {
            return mContext.getString(R.string.task_Expired) + " " + days + " " + mContext.getString(R.string.task_day);
        } else if (days == 0) {
            return mContext.getString(R.string.task_due_today);
        }
        if (RVDateTime.isSameDay(now, date)) {
            return mContext.getString(R.string.task_due_today);
        }
        return mContext.getString(R.string.Time_unknow);
    }
}
