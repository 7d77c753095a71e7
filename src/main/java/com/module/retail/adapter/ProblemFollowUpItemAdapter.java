/*
 * Binds one issue row: a template/category/questionnaire path, the remark, the formatted time, the
 * reporter name coloured by rank, a timeout icon, a ring showing completed tasks against all
 * tasks, and a strip of issue images. The status flag decides whether each row shows its choose
 * marker, which reflects the bean's choose flag. ProblemFollowUpAdapter sets and toggles those
 * flags on shared BVIssueListBean objects.
 */
package com.module.retail.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.Tools;
import com.module.retail.report.BVIssueImgListBean;
import com.module.retail.report.BVIssueListBean;
import com.module.view.CircularityEnum;
import com.module.view.CircularityView;
import com.syrevel.retailplus.R;

import java.io.File;
import java.util.List;

public class ProblemFollowUpItemAdapter extends BaseQuickAdapter<BVIssueListBean, BaseViewHolder> {

    /**
     * True while issues can be picked for a new task; it controls the marker on every row.
     */
    private boolean status;

    private ProblemFollowUpItemAdapter(int layoutResId, List<BVIssueListBean> data) {
        super(layoutResId, data);
    }

    public ProblemFollowUpItemAdapter(List<BVIssueListBean> list, boolean status) {
        this(R.layout.check_list_question_item, list);
        this.status = status;
    }

    /**
     * Switching off clears every item's choice, so reopening selection starts empty; either way
     * all rows are redrawn.
     */
    public void setStatus(boolean status) {
        this.status = status;
        if (!status) {
            for (BVIssueListBean b : getData()) {
                b.setChoose(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final BVIssueListBean item) {
        helper.setText(R.id.tv_description, item.getTemplateName() + "/" + item.getCateName() + "/" + item.getQuestionnaireTag())
                .setText(R.id.tv_item_question, item.getIssueRemark())
                .setText(R.id.tv_time, Tools.formatTime(item.getAddDate()));
        TextView nameTv = helper.getView(R.id.tv_name);
        if (!TextUtils.isEmpty(item.getUserName())) {
            nameTv.setText(item.getUserName());
        } else {
            // Set explicitly so a recycled view does not keep the previous name.
            nameTv.setText(null);
        }
        nameTv.setTextColor(Tools.getRankColor(mContext, item.getRank()));

        View circularityLayout = helper.getView(R.id.layout_circularity);

        LinearLayout imageLayout = helper.getView(R.id.layout_image);

        ImageView timeOutView = helper.getView(R.id.iv_time_out);
        View selectView = helper.getView(R.id.choose_create_task_view);
        ImageView selectIv = helper.getView(R.id.choose_statue_iv);

        if (status) {
            selectView.setVisibility(View.VISIBLE);
            if (item.isChoose()) {
                selectIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_all_orange);
            } else {
                selectIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_no_orange);
            }
        } else {
            selectView.setVisibility(View.GONE);
        }

        if (item.getTimeoutTaskCount() > 0) {
            // 显示超时图标
            timeOutView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's layout in place when there is no overdue
            // task.
            timeOutView.setVisibility(View.INVISIBLE);
        }

        float p;
        // A task count of zero gives 0 and hides the ring, which avoids dividing by zero; 3
        // completed of 4 gives p = 0.75 and the text "3/4".
        if (item.getTaskCount() == 0) p = 0;
        else {
            p = (float) (item.getCompleteTaskCount() * 1.0 / item.getTaskCount());
        }
        CircularityView circularityView = helper.getView(R.id.circularity_view);
        if (item.getTaskCount() == 0) {
            circularityLayout.setVisibility(View.GONE);
        } else {
            circularityView.setModel(CircularityEnum.PROPORTION);
            circularityView.setTextPaint(String.valueOf(item.getCompleteTaskCount() + "/" + item.getTaskCount()));
            circularityView.setProgress(p);
            circularityView.invalidate();
            circularityLayout.setVisibility(View.VISIBLE);
        }

        // 添加图片布局
        List<BVIssueImgListBean> issueImgList = item.getBVIssueImgList();
        if (issueImgList != null && issueImgList.size() > 0) {
            // Recycled holders still hold the last row's images, so they are removed before new
            // ones are inflated.
            imageLayout.removeAllViews();
            for (BVIssueImgListBean b : issueImgList) {
                View imageView = LayoutInflater.from(mContext).inflate(R.layout.check_list_issue_image, null);
                ImageView image = imageView.findViewById(R.id.iv_issue_image);
                // The full path is used in every case and may be null.
                String url = "";
                if (!TextUtils.isEmpty(b.getFullPath())) {
                    url = b.getFullPath();
                }else {
                    url = b.getFullPath();
                }
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(com.syrevel.rpsdk.R.color.f2f2f2)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // An "http" prefix, which also covers "https", loads remotely; any other non-null
                // path is read as a local file; null loads only the grey placeholder colour.
                if (url != null && url.startsWith("http")) {
                    Glide.with(mContext).load(url).apply(options).into(image);
                } else if (url != null) {
                    Glide.with(mContext).load(new File(url)).apply(options).into(image);
                }else {
                    Glide.with(mContext).load(com.syrevel.rpsdk.R.color.f2f2f2).apply(options).into(image);
                }
                imageLayout.addView(imageView);
            }
            imageLayout.setVisibility(View.VISIBLE);
        } else {
            imageLayout.setVisibility(View.GONE);
        }
    }

}
