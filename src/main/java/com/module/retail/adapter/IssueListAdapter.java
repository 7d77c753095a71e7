/*
 * Renders each issue as a card with its remark text, a strip of thumbnails built by hand inside
 * layout_content, a timeout marker and a circular task-completion chart. Thumbnails load through
 * Picasso, with one gray color used as placeholder, error image and empty fallback. The chart and
 * task label are hidden when the issue has no tasks.
 */
package com.module.retail.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.report.BVIssueImgListBean;
import com.module.retail.report.BVIssueListBean;
import com.module.view.CircularityEnum;
import com.module.view.CircularityView;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IssueListAdapter extends BaseQuickAdapter<BVIssueListBean, BaseViewHolder> {
    private IssueListAdapter(int layoutResId, @Nullable List<BVIssueListBean> data) {
        super(layoutResId, data);
    }

    public IssueListAdapter(@Nullable List<BVIssueListBean> data) {
        this(R.layout.check_list_patrol_item_question2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BVIssueListBean item) {
        ((ImageView) helper.getView(com.yalantis.ucrop.R.id.iv_delete)).setVisibility(View.GONE);
        ((TextView) helper.getView(R.id.tv_item_question)).setText(item.getIssueRemark());
        LinearLayout layout_content = helper.getView(R.id.layout_content);
        List<BVIssueImgListBean> list = item.getBVIssueImgList();
        // Rows are recycled, so thumbnails added for an earlier item must be cleared first;
        // otherwise each bind would append another set.
        if (layout_content.getChildCount() > 0) {
            layout_content.removeAllViews();
            layout_content.removeAllViewsInLayout();
        }
        // A null or empty image list leaves the strip empty after the clear above.
        if (list != null && list.size() > 0) {
            for (BVIssueImgListBean entity : list) {
                // This is inflated with a null parent, so the layout root's own layout params are
                // not applied when it is added below.
                View view = LayoutInflater.from(mContext).inflate(R.layout.check_list_issue_image, null);
                ImageView imageView = view.findViewById(R.id.iv_issue_image);

                if (!TextUtils.isEmpty(entity.getFullPath())) {
                    Picasso.get()
                            .load(entity.getFullPath())
                            .placeholder(com.syrevel.rpsdk.R.color.f2f2f2)
                            .error(com.syrevel.rpsdk.R.color.f2f2f2)
                            .into(imageView);
                } else {
                    // With no path the color itself is loaded as the image, so empty, pending and
                    // broken thumbnails all look alike.
                    Picasso.get()
                            .load(com.syrevel.rpsdk.R.color.f2f2f2)
                            .placeholder(com.syrevel.rpsdk.R.color.f2f2f2)
                            .error(com.syrevel.rpsdk.R.color.f2f2f2)
                            .into(imageView);
                }
                layout_content.addView(view);
            }
        }

        CircularityView circularityView = helper.getView(R.id.circularity_view);
        TextView tv_task = helper.getView(R.id.tv_task);

        ImageView ivTimeOut = helper.getView(R.id.iv_time_out);

        float progress;
        // With no tasks the ratio is forced to 0 instead of dividing by zero, which would give NaN
        // or infinity.
        if (item.getTaskCount() == 0) {
            progress = 0f;
        } else {
            // Progress is the completed share of tasks; 3 complete of 4 gives 0.75.
            progress = (float) (item.getCompleteTaskCount() * 1.0 / item.getTaskCount());
        }

        // Any single timed-out task shows the marker, whatever the completion count.
        if (item.getTimeoutTaskCount() > 0) {
            ivTimeOut.setVisibility(View.VISIBLE);
        } else {
            ivTimeOut.setVisibility(View.GONE);
        }

        if (item.getTaskCount() == 0) {
            circularityView.setVisibility(View.GONE);
            tv_task.setVisibility(View.GONE);
        } else {
            circularityView.setModel(CircularityEnum.PROPORTION);
            // The label reads completed over total, for example "3/4".
            circularityView.setTextPaint(String.valueOf(item.getCompleteTaskCount() + "/" + item.getTaskCount()));
            circularityView.setProgress(progress);
            // This redraws after the model, text and progress change, before the view is shown
            // again.
            circularityView.invalidate();
            circularityView.setVisibility(View.VISIBLE);
            tv_task.setVisibility(View.VISIBLE);
        }
    }

}
