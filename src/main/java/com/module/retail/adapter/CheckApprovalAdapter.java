/*
 * Binds each BVInfoListBean to one row of the approval list. Time, title, store, issue-count,
 * score and rank-coloured name follow the same rules as the all-reports list. There is no
 * GPS-correction icon and no approval-label switching, but a selection icon is added. The
 * adapter-wide isConfirm flag, changed only through setIsConfirm, decides whether every row shows
 * that icon. Each bean's own check flag picks the chosen or unchosen image.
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

public class CheckApprovalAdapter extends BaseQuickAdapter<BVInfoListBean, BaseViewHolder> {
    private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
    /**
     * Shared by all rows and false by default, so selection icons stay hidden until
     * setIsConfirm(true) is called.
     */
    private boolean isConfirm; // 是否显示选择按钮

    private CheckApprovalAdapter(int layoutResId, List<BVInfoListBean> data) {
        super(layoutResId, data);
    }

    public CheckApprovalAdapter(List<BVInfoListBean> data) {
        this(R.layout.check_list_approval_report, data);
    }

    public void setIsConfirm(boolean isConfirm) {
        this.isConfirm = isConfirm;
        // The flag is read only inside convert, so a full rebind is needed; rows already on screen
        // would otherwise keep the old icon visibility.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BVInfoListBean item) {
        // time stays empty without an add date; if the friendly formatting throws, the
        // zone-converted long form is shown instead.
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
            // An empty but non-null brand still leaves a leading space before the store name.
            helper.setText(R.id.tv_task_name, item.getBrandName() + " " + item.getStoreName());
        } else {
            helper.setText(R.id.tv_task_name, item.getStoreName());
        }
        helper.setText(R.id.tv_time, time);
        helper.setText(R.id.tv_position_num, String.valueOf(item.getIssueCount()));
        helper.setGone(R.id.close_store_iv, item.isClose());

        TextView tvScoreNum = helper.getView(R.id.tv_score_num);
        View roomView = helper.getView(R.id.room_view);
        // Same score rules as the all-reports list. PDF flag off gives "-", both-show picks
        // between the two combined forms by scoreDisplay 0 or not, and otherwise 0, 1 and 2 give
        // point, percent or combined, with point as the fallback.
        if (item.isPDFShowScore()){
            if(item.isBothShowScore()){
                if (item.getScoreDisplay() == 0) {
                    roomView.setVisibility(View.GONE);
                    String contentText = DivideUtil.divide(item.getPoint()) + "/" +
                            DivideUtil.divide(item.getTotalPoint()) + "(" + DivideUtil.divide(item.getPercentage()) + "%)";
                    SpannableString ss=new SpannableString(contentText);
                    // For "8/10(80%)", the part from '/' onward is greyed and set to 12dp, leaving
                    // the earned point in the view's own style.
                    ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.second_gray)), contentText.indexOf("/"), contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new AbsoluteSizeSpan(PxAndDip.dipTopx(mContext,12.0F)), contentText.indexOf("/"), contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvScoreNum.setText(ss);
                } else {
                    roomView.setVisibility(View.GONE);
                    String contentText = DivideUtil.divide(item.getPercentage()) + "%(" + DivideUtil.divide(item.getPoint()) + "/" +
                            DivideUtil.divide(item.getTotalPoint()) + ")";
                    SpannableString ss=new SpannableString(contentText);
                    // The split is at '(' so the leading percentage keeps its style and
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
        // With searchType -1, any rank outside 1 to 4 colours the name white_percent_of_seven.
        tvUserName.setTextColor(Tools.getRankColor(mContext, item.getRank()));

        ImageView checkIv = helper.getView(R.id.check_iv);
        // Selection state lives on the bean, so toggling a row means flipping its check flag and
        // rebinding it. The image is set on both branches so a recycled row can't keep the other
        // state's image.
        if (isConfirm) {
            checkIv.setVisibility(View.VISIBLE);
            if (item.isCheck()) {
                checkIv.setImageResource(com.syrevel.rpsdk.R.drawable.button_choose1_dlb5);
            } else {
                checkIv.setImageResource(com.syrevel.rpsdk.R.drawable.button_choose2_dlb5);
            }
        } else {
            checkIv.setVisibility(View.GONE);
        }
    }
}
