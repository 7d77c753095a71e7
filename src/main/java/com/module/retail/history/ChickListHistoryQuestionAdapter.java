/*
 * Binds each HistoryQuestionBean to a list row: the formatted add date, the user name, the remark,
 * a column of issue images, a timeout icon and a task completion ring. Rows are recycled, so every
 * branch sets visibility both ways and the image container is emptied before it is filled again.
 */
package com.module.retail.history;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.Tools;
import com.module.view.CircularityEnum;
import com.module.view.CircularityView;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ChickListHistoryQuestionAdapter extends BaseQuickAdapter<HistoryQuestionBean, BaseViewHolder> {


    /**
     * The layout is fixed by the public constructor, so callers supply only the data list.
     */
    private ChickListHistoryQuestionAdapter(int layoutResId, List<HistoryQuestionBean> data) {
        super(layoutResId, data);
    }

    public ChickListHistoryQuestionAdapter(List<HistoryQuestionBean> data) {
        this(R.layout.activity_chick_list_history_question_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryQuestionBean item) {
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        TextView tvItemQuestion = (TextView) helper.getView(R.id.tv_item_question);
        LinearLayout layoutContent = (LinearLayout) helper.getView(R.id.layout_content);

        CircularityView circularityView = (CircularityView) helper.getView(R.id.circularity_view);
        ImageView ivTimeOut = (ImageView) helper.getView(R.id.iv_time_out);

        tvTime.setText(Tools.formatTime(item.getAddDate()));
        tvName.setText(item.getUserName());
        tvItemQuestion.setText(item.getIssueRemark());

        List<BVIssueImgListBean> BVIssueImgList = item.getBVIssueImgList();
        // A recycled row can still hold the previous item's images, and clearing it first stops
        // them from piling up.
        if (layoutContent.getChildCount() > 0) {
            layoutContent.removeAllViews();
        }
        if (BVIssueImgList != null && BVIssueImgList.size() > 0) {
            for (BVIssueImgListBean img : BVIssueImgList) {
                // Each image gets its own inflated view, which is added to layoutContent in list
                // order.
                View imgItem = LayoutInflater.from(mContext).inflate(R.layout.check_list_issue_image, null);
                ImageView ivIssueImg = (ImageView) imgItem.findViewById(R.id.iv_issue_image);

                String imgFullPath;
                if (!TextUtils.isEmpty(img.getFullPath())) {
                    imgFullPath = img.getFullPath();
                } else {
                    imgFullPath = img.getFullPath();
                }
                // A path starting with "http", which covers "https", is loaded as a URL. Any other
                // non-null path is loaded as a local file.
                if (imgFullPath != null && imgFullPath.startsWith("http")) {
                    Picasso.get().load(imgFullPath).placeholder(com.syrevel.rpsdk.R.color.f2f2f2).error(com.syrevel.rpsdk.R.color.f2f2f2).into(ivIssueImg);
                } else if (imgFullPath != null) {
                    Picasso.get().load(new File(imgFullPath)).placeholder(com.syrevel.rpsdk.R.color.f2f2f2).error(com.syrevel.rpsdk.R.color.f2f2f2).into(ivIssueImg);
                } else {
                    // A null path loads the same color resource used as the placeholder, so the
                    // slot still shows a fill.
                    Picasso.get().load(com.syrevel.rpsdk.R.color.f2f2f2).placeholder(com.syrevel.rpsdk.R.color.f2f2f2).error(com.syrevel.rpsdk.R.color.f2f2f2).into(ivIssueImg);
                }
                layoutContent.addView(imgItem);
            }
            layoutContent.setVisibility(View.VISIBLE);
        } else {
            layoutContent.setVisibility(View.GONE);
        }
        // The timeout icon shows when at least one task has timed out.
        if (item.getTimeoutTaskCount() > 0) {
            ivTimeOut.setVisibility(View.VISIBLE);
        } else {
            ivTimeOut.setVisibility(View.GONE);
        }
        // Progress is the completed share of tasks. For example, 3 of 4 gives 3 * 1.0 / 4 = 0.75,
        // and the ring text reads "3/4". The zero check avoids dividing by zero.
        float progress = 0f;
        if (item.getTaskCount() == 0) {
            progress = 0f;
        } else {
            progress = (float) (item.getCompleteTaskCount() * 1.0 / item.getTaskCount());
        }
        // With no tasks the ring is hidden.
        if (item.getTaskCount() == 0) {
            circularityView.setVisibility(View.GONE);
        } else {
            circularityView.setModel(CircularityEnum.PROPORTION);
            circularityView.setTextPaint(item.getCompleteTaskCount() + "/" + item.getTaskCount());
            circularityView.setProgress(progress);
            // Forces a redraw so the new mode, text and progress appear at once.
            circularityView.invalidate();
            circularityView.setVisibility(View.VISIBLE);
        }
    }
}
