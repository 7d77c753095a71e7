/*
 * Binds each Issue to a row that shows its description and its images, through BaseQuickAdapter's
 * convert hook. For each row it hides an empty description and clears image views left from a
 * recycled row. It then inflates one image view per IssueImg and loads it with Picasso from a URL,
 * a file or a colour fallback. It also registers a child click on a delete id, so
 * BaseQuickAdapter's item-child-click listener receives taps on that view.
 */
package com.module.retail.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.bo.entitys.Issue;
import com.syrevel.bo.entitys.IssueImg;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class CheckListIssueListAdapter extends BaseQuickAdapter<Issue, BaseViewHolder> {
    /**
     * Private, so the row layout is fixed by the public constructor.
     */
    private CheckListIssueListAdapter(int layoutResId, List<Issue> data) {
        super(layoutResId, data);
    }

    public CheckListIssueListAdapter( List<Issue> data) {
        this(R.layout.check_list_patrol_item_question, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Issue item) {
        TextView tvQuestion = holder.getView(R.id.tv_item_question);
        //问题描述
        if (item.getIssueDesc() != null && item.getIssueDesc().length() > 0) {
            tvQuestion.setVisibility(View.VISIBLE);
            tvQuestion.setText(item.getIssueDesc());
        } else {
            tvQuestion.setVisibility(View.GONE);
        }

        IssueImg[] imgs=item.getIssueImgs();
        //问题列表
        LinearLayout lyQuestionImageList = holder.getView(R.id.layout_content);
        // A recycled holder still holds the previous issue's image views; without clearing, images
        // from several issues would pile up in one row.
        if (lyQuestionImageList.getChildCount() > 0) {
            lyQuestionImageList.removeAllViews();
            lyQuestionImageList.removeAllViewsInLayout();
        }

        if (imgs != null) {
            int imgCount = imgs.length;
            for (int j = 0; j < imgCount; j++) {
                IssueImg questionImg =imgs[j];
                View viewQuestionImage = LayoutInflater.from(mContext).inflate(R.layout.check_list_issue_image, null);
               ImageView  imgQuestion = viewQuestionImage.findViewById(R.id.iv_issue_image);
                String ImgPath="";
                // The local file name wins when it is non-empty; otherwise the source path is used
                // even if it is empty or null.
                if (!TextUtils.isEmpty(questionImg.getLocalFileName()))
                    ImgPath =   questionImg.getLocalFileName();
                else
                    ImgPath = questionImg.getmImageSourcePath();

                // The "http" prefix also matches "https"; any other non-null path is loaded as a
                // file on the device.
                if (ImgPath != null && ImgPath.startsWith("http")) {
                    Picasso.get().load(ImgPath)
                            .placeholder(com.syrevel.rpsdk.R.color.f2f2f2)
                            .error(com.syrevel.rpsdk.R.color.f2f2f2)
                            .into(imgQuestion);
                } else if (ImgPath != null) {
                    Picasso.get().load(new File(ImgPath))
                            .placeholder(com.syrevel.rpsdk.R.color.f2f2f2)
                            .error(com.syrevel.rpsdk.R.color.f2f2f2)
                            .into(imgQuestion);
                } else {
                    // With no path, Picasso loads the colour resource, so the view shows the grey
                    // fill instead of nothing.
                    Picasso.get().load(com.syrevel.rpsdk.R.color.f2f2f2)
                            .placeholder(com.syrevel.rpsdk.R.color.f2f2f2)
                            .error(com.syrevel.rpsdk.R.color.f2f2f2)
                            .into(imgQuestion);
                }
                lyQuestionImageList.addView(viewQuestionImage);
            }
        }

        // Registered on every bind; it has to be repeated for each holder because rows are
        // recycled.
        holder.addOnClickListener(com.yalantis.ucrop.R.id.iv_delete);

    }
}
