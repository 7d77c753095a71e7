/*
 * Binds each BVInfoListBean to one row of the all-reports list. The row shows a friendly add time,
 * template title, brand and store, and issue count. It also shows closed-store and GPS-correction
 * icons, a score text chosen by three bean values, and the user's name coloured by rank. An
 * approval-pending label is swapped in for the position and score blocks. BaseQuickAdapter calls
 * convert for every bound row, and each branch sets every view it touches, so recycled rows don't
 * keep earlier values.
 */
package com.module.retail.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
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

public class AllReportInquireAdapter extends BaseQuickAdapter<BVInfoListBean, BaseViewHolder> {
    private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";

    private AllReportInquireAdapter(int layoutResId, List<BVInfoListBean> data) {
        super(layoutResId, data);
    }

    public AllReportInquireAdapter(List<BVInfoListBean> data) {
        // The layout is fixed here; the private constructor only forwards it to BaseQuickAdapter.
        this(R.layout.check_list_all_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BVInfoListBean item) {
        // time stays empty when the bean has no add date. If the friendly formatting throws, the
        // row shows the converted "yyyy-MM-dd HH:mm:ss" text from TimeZoneUtil instead.
        String time = "";
        if (item.getAddDate() != null) {
            time = TimeZoneUtil.timezoneGMT8ToDefault(item.getAddDate(), FORMAT_LONG, FORMAT_LONG);
            try {
                time = RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(time, FORMAT_LONG));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        helper.setText(com.syrevel.rpsdk.R.id.tv_title, item.getTemplateName());
        if (item.getBrandName() != null) {
            // An empty but non-null brand still produces a leading space before the store name.
            helper.setText(R.id.tv_task_name, item.getBrandName() + " " + item.getStoreName());
        } else {
            helper.setText(R.id.tv_task_name, item.getStoreName());
        }
        helper.setText(R.id.tv_time, time);
        helper.setText(R.id.tv_position_num, String.valueOf(item.getIssueCount()));
        helper.setGone(R.id.close_store_iv, item.isClose());
        helper.setGone(R.id.iv_correction, item.isChangeGps());
        TextView tvScoreNum = helper.getView(R.id.tv_score_num);
        View roomView = helper.getView(R.id.room_view);

        // Without the PDF score flag the text is "-". With both-show, scoreDisplay 0 gives
        // "point/total(percent%)" and any other value gives "percent%(point/total)". Otherwise 0
        // shows the point, 1 the percent with "%", 2 the combined form, and anything else falls
        // back to the point. roomView is hidden exactly when a combined form is shown.
        if (item.isPDFShowScore()){
            if(item.isBothShowScore()){
            if (item.getScoreDisplay() == 0) {
                roomView.setVisibility(View.GONE);
                String contentText = DivideUtil.divide(item.getPoint()) + "/" +
                        DivideUtil.divide(item.getTotalPoint()) + "(" + DivideUtil.divide(item.getPercentage()) + "%)";
                SpannableString ss=new SpannableString(contentText);
                // Everything from the first '/' to the end is drawn grey at 12dp while the earned
                // point keeps the view's own style; for "8/10(80%)", "/10(80%)" is restyled.
                ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.second_gray)), contentText.indexOf("/"), contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(PxAndDip.dipTopx(mContext,12.0F)), contentText.indexOf("/"), contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvScoreNum.setText(ss);
            } else {
                roomView.setVisibility(View.GONE);
                String contentText = DivideUtil.divide(item.getPercentage()) + "%(" + DivideUtil.divide(item.getPoint()) + "/" +
                        DivideUtil.divide(item.getTotalPoint()) + ")";
                SpannableString ss=new SpannableString(contentText);
                // The split is at '(' here, so the percentage keeps the normal style and
                // "(point/total)" is greyed and shrunk.
                ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.second_gray)), contentText.indexOf("("), contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(PxAndDip.dipTopx(mContext,12.0F)), contentText.indexOf("("), contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvScoreNum.setText(ss);
            }
            }else {
                if(item.getScoreDisplay() == 0){
                    roomView.setVisibility(View.VISIBLE);
                    tvScoreNum.setText(DivideUtil.divide(item.getPoint()));
                }else if(item.getScoreDisplay() == 1){
                    roomView.setVisibility(View.VISIBLE);
                    tvScoreNum.setText(DivideUtil.divide(item.getPercentage())+"%");
                }else if(item.getScoreDisplay() == 2){
                    roomView.setVisibility(View.GONE);
                    String contentText = DivideUtil.divide(item.getPoint()) + "/" +
                            DivideUtil.divide(item.getTotalPoint()) + "(" + DivideUtil.divide(item.getPercentage()) + "%)";
                    SpannableString ss=new SpannableString(contentText);
                    ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.second_gray)), contentText.indexOf("/"), contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new AbsoluteSizeSpan(PxAndDip.dipTopx(mContext,12.0F)), contentText.indexOf("/"), contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvScoreNum.setText(ss);
                }else {
                    roomView.setVisibility(View.VISIBLE);
                    tvScoreNum.setText(DivideUtil.divide(item.getPoint()));
                }
            }
        }else {
            roomView.setVisibility(View.VISIBLE);
            tvScoreNum.setText("-");
        }

        TextView tvUserName = helper.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(item.getUserName())) {
            tvUserName.setText(item.getUserName());
        } else {
            tvUserName.setText(null);
        }
        // The two-argument getRankColor passes searchType -1, so ranks outside 1 to 4 colour the
        // name white_percent_of_seven.
        tvUserName.setTextColor(Tools.getRankColor(mContext, item.getRank()));
        // 判断是否被审批
        if (item.getVerifyStatus() == 0) {
            //审批中
            helper.setVisible(R.id.approval_tv,true);
            // While verifyStatus is 0, the issue-count and score blocks are hidden in favour of
            // the approval label. Any other status shows them and hides the label.
            helper.setVisible(R.id.layout_position,false);
            helper.setVisible(R.id.layout_score,false);
        }else {
            helper.setVisible(R.id.approval_tv,false);
            helper.setVisible(R.id.layout_position,true);
            helper.setVisible(R.id.layout_score,true);
        }
    }
}
