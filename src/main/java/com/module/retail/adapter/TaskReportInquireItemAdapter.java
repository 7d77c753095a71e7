/*
 * Binds each BVInfoListBean to one row of a task-report list. The add date is converted from GMT+8
 * to the device time zone and then to a relative form. The title is built from brand and store,
 * and one of several score layouts is picked from the PDF-score flag, the both-score flag and the
 * score-display value. Each row also gets a counter built from its adapter position and the two
 * counts passed to the public constructor. When the verify status is 0, the position and score
 * blocks are swapped for an approval label.
 */
package com.module.retail.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.Tools;
import com.module.retail.bean.BVInfoListBean;
import com.zenvovio.retailplus.net.DivideUtil;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.retailplus.R;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.RVDateTime;

import java.util.List;

/**
 * 任务查询
 */

public class TaskReportInquireItemAdapter extends BaseQuickAdapter<BVInfoListBean, BaseViewHolder> {

    /**
     * Serves as both the source and target pattern for the time-zone conversion, and as the parse
     * pattern before relative formatting.
     */
    private final static String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
    /**
     * Set by the public constructor and read only to build the "(x/y)" counter text in convert.
     */
    private int minTimes = 0;
    private int submitTimes = 0;

    /**
     * Private so that callers go through the constructor that fixes the row layout resource.
     */
    private TaskReportInquireItemAdapter(int layoutResId, List<BVInfoListBean> data) {
        super(layoutResId, data);
    }

    /**
     * minTimes becomes the denominator of every row's counter, and submitTimes is the value the
     * counter counts down from as the position grows.
     */
    public TaskReportInquireItemAdapter(List<BVInfoListBean> data, int minTimes, int submitTimes) {
        this(R.layout.check_list_inquire_all_report, data);
        this.minTimes = minTimes;
        this.submitTimes = submitTimes;
    }

    @Override
    protected void convert(BaseViewHolder helper, BVInfoListBean item) {
        // Stays empty when the add date is null, so a recycled row's old time text is overwritten
        // rather than kept.
        String date = "";
        if (item.getAddDate()!= null) {
            // Keeps the same pattern on both sides and only shifts the zone, so the result can be
            // parsed again with FORMAT_LONG below.
            date = TimeZoneUtil.timezoneGMT8ToDefault(item.getAddDate(), FORMAT_LONG, FORMAT_LONG);
            try {
                // If parsing or relative formatting throws, the zone-converted absolute string
                // from the previous step is shown instead.
                date = RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(date, FORMAT_LONG));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With a brand, the title is brand and store joined by a space; without one, it is the
        // store name alone.
        if (item.getBrandName()!= null){
            helper.setText(com.syrevel.rpsdk.R.id.tv_title,item.getBrandName()+" "+item.getStoreName());
        }else {
            helper.setText(com.syrevel.rpsdk.R.id.tv_title,item.getStoreName());
        }
        // The issue count is appended to "" so it is set as text, not taken as a string resource
        // id. setGone makes the closed-store icon visible only when the item is closed.
        helper.setText(R.id.tv_task_name, item.getTemplateName())
                .setText(R.id.tv_time, date).setText(R.id.tv_position_num, item.getIssueCount() + "")
                .setGone(R.id.close_store_iv, item.isClose());

        helper.setGone(R.id.iv_correction, item.isChangeGps());

        // The score text and the visibility of the room view are set in every branch, so recycled
        // rows never keep a previous row's layout.
        TextView tvScore = helper.getView(R.id.tv_score_num);
        final View viewRoomView = helper.getView(R.id.room_view);
        // When PDF score display is off, the score reads "-" and the room view stays visible.
        if (item.isPDFShowScore()) {
            // With both-score on, a display value of 0 gives "point/total(percent%)" and any other
            // value gives "percent%(point/total)". In both forms the room view is hidden.
            if (item.isBothShowScore()) {
                if (item.getScoreDisplay() == 0) {
                    viewRoomView.setVisibility(View.GONE);
                    String contentTemp = DivideUtil.divide(item.getPoint()) + "/" + DivideUtil.divide(item
                            .getTotalPoint()) + "(" + DivideUtil.divide(item.getPercentage()) + "%)";
                    // Everything from the first "/" to the end is grey. For example, parts
                    // rendered as 8, 10 and 80 give "8/10(80%)", with "/10(80%)" styled.
                    SpannableString spannable = new SpannableString(contentTemp);
                    spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.second_gray))
                            , contentTemp.indexOf("/"), contentTemp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // AbsoluteSizeSpan expects pixels, so 12dp is converted with dipTopx before
                    // being applied to the same range as the colour.
                    spannable.setSpan(new AbsoluteSizeSpan(PxAndDip.dipTopx(mContext, 12)), contentTemp.indexOf("/"),
                            contentTemp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvScore.setText(spannable);
                } else {
                    viewRoomView.setVisibility(View.GONE);
                    // Here the styled range starts at the first "(", so "80%(8/10)" keeps "80%" in
                    // normal style and styles "(8/10)".
                    String contentTemp = DivideUtil.divide(item.getPercentage()) + "%(" + DivideUtil.divide(item
                            .getPoint()) + "/" + DivideUtil.divide(item.getTotalPoint()) + ")";
                    SpannableString spannable = new SpannableString(contentTemp);
                    spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.second_gray))
                            , contentTemp.indexOf("("), contentTemp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(PxAndDip.dipTopx(mContext, 12)), contentTemp.indexOf("("),
                            contentTemp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvScore.setText(spannable);
                }
            } else {
                //分数
                if (item.getScoreDisplay() == 0) {
                    // Without both-score, display 0 shows the point only and 1 shows the
                    // percentage only, both with the room view visible. A value of 2 builds the
                    // styled full form with the room view hidden. Any other value falls back to
                    // the point only.
                    viewRoomView.setVisibility(View.VISIBLE);
                    tvScore.setText(DivideUtil.divide(item.getPoint()));
                } else if (item.getScoreDisplay() == 1) {
                    viewRoomView.setVisibility(View.VISIBLE);
                    tvScore.setText(DivideUtil.divide(item.getPercentage()) + "%");
                } else if (item.getScoreDisplay() == 2) {
                    viewRoomView.setVisibility(View.GONE);
                    String contentTemp = DivideUtil.divide(item.getPoint()) + "/" + DivideUtil.divide(item
                            .getTotalPoint()) + "(" + DivideUtil.divide(item.getPercentage()) + "%)";
                    SpannableString spannable = new SpannableString(contentTemp);
                    spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.second_gray))
                            , contentTemp.indexOf("/"), contentTemp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(PxAndDip.dipTopx(mContext, 12)), contentTemp.indexOf("/"),
                            contentTemp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvScore.setText(spannable);
                } else {
                    viewRoomView.setVisibility(View.VISIBLE);
                    tvScore.setText(DivideUtil.divide(item.getPoint()));
                }

            }
        } else {
            // A dash marks a report whose score is not shown.
            viewRoomView.setVisibility(View.VISIBLE);
            tvScore.setText("-");
        }

        // The text is cleared to null when the user name is empty, so a recycled row does not keep
        // an old name. The colour always comes from the item's rank.
        TextView tvDate = helper.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(item.getUserName())) {
            tvDate.setText(item.getUserName());
        } else {
            tvDate.setText(null);
        }
        tvDate.setTextColor(Tools.getRankColor(mContext, item.getRank()));
        final ImageView ivImage = helper.getView(R.id.iv_image);
        final TextView tvRate = helper.getView(R.id.tv_rate);
        // The image is hidden and the counter shown on every bind, so no row keeps a different
        // state from recycling.
        ivImage.setVisibility(View.GONE);
        tvRate.setVisibility(View.VISIBLE);
        // The counter counts down by position. For example, with submitTimes 5 and minTimes 3,
        // position 0 shows "(5/3)" and position 1 shows "(4/3)".
        tvRate.setText("(" + (submitTimes - helper.getAdapterPosition()) + "/" + minTimes + ")");
        // Verify status 0 shows only the approval label; any other status shows the position and
        // score blocks instead. setVisible hides with INVISIBLE, so the hidden views keep their
        // space.
        if (item.getVerifyStatus() == 0) {
            helper.setVisible(R.id.approval_tv, true);
            helper.setVisible(R.id.layout_position, false);
            helper.setVisible(R.id.layout_score, false);
        } else {
            helper.setVisible(R.id.approval_tv, false);
            helper.setVisible(R.id.layout_position, true);
            helper.setVisible(R.id.layout_score, true);
        }
    }

}
