/*
 * Binds each BVDetailListBean detail entry as a row that can expand to show a nested
 * CheckListReportItem2Adapter built from its sub-items, comments and table fields. The constructor
 * flags choose between the new and old layout sections and control how the weight and score cells
 * are filled. The expanded state is stored on each item through isExpend and setExpend, so it
 * survives holder recycling. Clicking the row header flips that state and triggers a rebind. In
 * the new layout a row toggles only when it has something to show, and setScore formats signed
 * weights for the score cell.
 */
package com.module.retail.report;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.net.DivideUtil;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡店报告 item 1
 */
public class CheckListReportItem1Adapter extends BaseQuickAdapter<BVDetailListBean, BaseViewHolder> {
    /**
     * Defaults to true. The constructors overwrite it, and in the old-layout branch each bind
     * replaces it with the bound item's own flag.
     */
    private boolean IsShowScore=true;
    private boolean IsNewTemplate;
    /**
     * Set only by the four-argument constructor. For rows whose own score is hidden, it decides
     * whether the weight cell shows a dash or the score columns are collapsed.
     */
    private boolean showState;

    private CheckListReportItem1Adapter(int layoutResId, List<BVDetailListBean> dataList) {
        super(layoutResId, dataList);
    }

    CheckListReportItem1Adapter(List<BVDetailListBean> dataList, boolean IsShowScore,boolean IsNewTemplate) {
        this(R.layout.activity_check_list_report_item_1_new, dataList);
        this.IsShowScore=IsShowScore;
        this.IsNewTemplate=IsNewTemplate;
    }
    CheckListReportItem1Adapter(List<BVDetailListBean> dataList, boolean IsShowScore, boolean IsNewTemplate,boolean showState) {
        this(R.layout.activity_check_list_report_item_1_new, dataList);
        this.IsShowScore=IsShowScore;
        this.IsNewTemplate=IsNewTemplate;
        this.showState=showState;
    }

    @Override
    protected void convert(BaseViewHolder helper, BVDetailListBean item) {
        View newTemplateView = helper.getView(R.id.new_template_view1);
        View oldTemplateView = helper.getView(R.id.old_template_view1);
        // Both sections are hidden first so that a recycled holder does not keep the section from
        // its previous mode visible.
        newTemplateView.setVisibility(View.GONE);
        oldTemplateView.setVisibility(View.GONE);
        if(IsNewTemplate){
            newTemplateView.setVisibility(View.VISIBLE);
            ImageView ivState = helper.getView(R.id.iv_state);
            ImageView ivArrow = helper.getView(R.id.iv_arrow);
            TextView tvTitle = helper.getView(com.syrevel.rpsdk.R.id.tv_title);
            TextView tvNumber = helper.getView(R.id.tv_number);
            TextView statusTv = helper.getView(R.id.status_tv);
            statusTv.setVisibility(View.GONE);

            RecyclerView itemRecyclerView = helper.getView(R.id.recycler_view_item_1);
            itemRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // The child adapter is rebuilt on every bind from the bound item, so a recycled holder
            // never shows an earlier row's sub-items.
            CheckListReportItem2Adapter adapter = new CheckListReportItem2Adapter(item.getSubItems(),item.getComments(),IsNewTemplate,item.isHasTable(),item.getTABLEConditionId(),item.getTABLEName(),item.getSubmitType());
            itemRecyclerView.setAdapter(adapter);

            List<BVIssueInfoBean> subItemsBaen = item.getSubItems();
            // The arrow is shown only when the first sub-item has a non-empty description or
            // issues, or the item has comments or a table. When there are no sub-items at all it
            // stays INVISIBLE, even if the item has a table, and keeps its space in the layout.
            if(subItemsBaen!=null&&subItemsBaen.size()>0){
                BVIssueInfoBean bvIssueInfoBean = subItemsBaen.get(0);
                String questionnaireDesc = bvIssueInfoBean.getQuestionnaireDesc();
                List<BVIssueListBean> subItems = bvIssueInfoBean.getBVIssueList();
                ArrayList<BVLeaveNoteBean> comments = item.getComments();
                if ((questionnaireDesc != null && !questionnaireDesc.equals("")) || (subItems != null && subItems.size() > 0)||(comments != null && comments.size() > 0)||item.isHasTable()) {
                    ivArrow.setVisibility(View.VISIBLE);
                } else {
                    ivArrow.setVisibility(View.INVISIBLE);
                }
            }else {
                ivArrow.setVisibility(View.INVISIBLE);
            }

            // Expanded rows show the full title and the child list. Collapsed rows cap the title
            // at two lines and remove the child list from the layout.
            if (item.isExpend()) {
                ivArrow.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_expand);
                tvTitle.setMaxLines(Integer.MAX_VALUE);
                itemRecyclerView.setVisibility(View.VISIBLE);
            } else {
                ivArrow.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_right);
                tvTitle.setMaxLines(2);
                itemRecyclerView.setVisibility(View.GONE);
            }
            tvTitle.setText(item.getQuestionnaireTitle());
            int viewType = item.getViewType();
            int resultStatus = item.getResultStatus();
            // viewType selects how resultStatus is drawn. Type 0 uses the done, undone or N/A
            // icon. Type 1 shows the level number with a green icon for results 0 and 1. Types 2
            // and 3 show no icon except for N/A. In every type, resultStatus -1 writes the N/A
            // string resource instead of calling setScore. Any other viewType sets neither the
            // icon nor the number here.
            switch (viewType) {
                case 0:
                    if (resultStatus == 1) {
                        ivState.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_done);
                        setScore(tvNumber,item.getWeight(),item.isShowScore());
                    } else if (resultStatus == 0) {
                        ivState.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_undone);
                        setScore(tvNumber,item.getWeight(),item.isShowScore());
                    } else if (resultStatus == -1) {
                        ivState.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_na);
                        helper.setText(R.id.tv_number,com.syrevel.rpsdk.R.string.N_A);
                    } else {
                        ivState.setImageResource(0);
                        setScore(tvNumber,item.getWeight(),item.isShowScore());
                    }
                    statusTv.setVisibility(View.GONE);
                    break;
                case 1:
                    if (resultStatus == 1||resultStatus == 0) {
                        statusTv.setVisibility(View.VISIBLE);
                        // Concatenating with an empty string turns the level into text. An int
                        // passed straight to setText would be read as a string resource id.
                        statusTv.setText(item.getLevelNumber()+"");
                        ivState.setImageResource(com.syrevel.rpsdk.R.drawable.icon_ratingbar_template_green);
                        setScore(tvNumber,item.getWeight(),item.isShowScore());
                    }else if (resultStatus == -1){
                        statusTv.setVisibility(View.GONE);
                        ivState.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_na);
                        helper.setText(R.id.tv_number,com.syrevel.rpsdk.R.string.N_A);
                    }else {
                        statusTv.setVisibility(View.GONE);
                        ivState.setImageResource(0);
                        setScore(tvNumber,item.getWeight(),item.isShowScore());
                    }
                    break;
                case 2:
                case 3:
                    statusTv.setVisibility(View.GONE);
                    if (resultStatus == 1||resultStatus == 0) {
                        ivState.setImageResource(0);
                        setScore(tvNumber,item.getWeight(),item.isShowScore());
                    }else if (resultStatus == -1){
                        ivState.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_na);
                        helper.setText(R.id.tv_number,com.syrevel.rpsdk.R.string.N_A);
                    }else {
                        ivState.setImageResource(0);
                        setScore(tvNumber,item.getWeight(),item.isShowScore());
                    }
                    break;
            }
            // line_1 and line_2 are reset on each bind before the branch below may change them, so
            // a recycled holder does not carry over an earlier row's divider state.
            helper.setGone(R.id.line_1,true);
            helper.setGone(R.id.line_2,true);
            // The weight cell follows the item's flag, and WeightType 1 adds a "%" sign. When the
            // item hides its score and showState is true, the cell shows "--". Otherwise the
            // dividers are switched off and the weight is blanked. The score number is blanked
            // too, except on N/A rows, which keep their N/A text.
            if (item.isShowScore()){
                if (item.getWeightType()==1){
                    helper.setText(R.id.wight_tv,DivideUtil.divide(item.getItemWeight())+"%");
                }else {
                    helper.setText(R.id.wight_tv,DivideUtil.divide(item.getItemWeight()));
                }
            }else {
                if (showState){
                    helper.setText(R.id.wight_tv,"--");
                }else {
                    helper.setGone(R.id.line_1,false);
                    helper.setGone(R.id.line_2,false);
                    helper.setText(R.id.wight_tv,"");
                    if (resultStatus!=-1){
                        tvNumber.setText("");
                    }
                }

            }
            ConstraintLayout constraintLayout = helper.getView(R.id.layout_second);
            // The click handler repeats the arrow's content test, so rows with nothing to show
            // never toggle. It flips the item's expand flag and rebinds only this row, at its
            // current layout position.
            constraintLayout.setOnClickListener(v -> {
                List<BVIssueInfoBean> subItemsBaen1 = item.getSubItems();
                if(subItemsBaen1!=null&&subItemsBaen1.size()>0){
                    BVIssueInfoBean bvIssueInfoBean = subItemsBaen1.get(0);
                    String questionnaireDesc = bvIssueInfoBean.getQuestionnaireDesc();
                    List<BVIssueListBean> subItems = bvIssueInfoBean.getBVIssueList();
                    ArrayList<BVLeaveNoteBean> comments = item.getComments();
                    if ((questionnaireDesc != null && !questionnaireDesc.equals("")) || (subItems != null && subItems.size() > 0)||(comments != null && comments.size() > 0)||item.isHasTable()) {
                        if (item.isExpend()) {
                            item.setExpend(false);
                        } else {
                            item.setExpend(true);
                        }
                        notifyItemChanged(helper.getLayoutPosition());
                    }
                }
            });
        }else{
            oldTemplateView.setVisibility(View.VISIBLE);
            ImageView ivState = helper.getView(R.id.old_iv_state);
            TextView tvNumber = helper.getView(R.id.old_tv_number);
            ImageView ivArrow = helper.getView(R.id.old_iv_arrow);
            TextView tvTitle = helper.getView(R.id.old_tv_title);

            RecyclerView itemRecyclerView = helper.getView(R.id.old_recycler_view_item_1);
            itemRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            CheckListReportItem2Adapter adapter = new CheckListReportItem2Adapter(item.getSubItems(),item.getComments(),IsNewTemplate);
            itemRecyclerView.setAdapter(adapter);

            if (item.isExpend()) {
                ivArrow.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_expand);
                tvTitle.setMaxLines(Integer.MAX_VALUE);
                itemRecyclerView.setVisibility(View.VISIBLE);
            } else {
                ivArrow.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_right);
                tvTitle.setMaxLines(2);
                itemRecyclerView.setVisibility(View.GONE);
            }

            tvTitle.setText(item.getQuestionnaireTitle());
            // The adapter-wide field is replaced by each bound item's flag, so after a bind it
            // holds the value of the last item bound in this branch.
            IsShowScore = item.isShowScore();
            // getScore() is cast to int, so a fractional value is truncated toward zero before
            // matching; for example, 0.9 lands on case 0. Values other than 1, 0, -1 and -2 set
            // neither the icon nor the number. Cases 1 and 0 show the raw weight after a plus
            // sign, without DivideUtil formatting.
            switch ((int) item.getScore()) {
                case 1:
                    ivState.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_done);
                    if (IsShowScore) {
                        tvNumber.setText(String.valueOf("+" + item.getWeight()));
                    }else {
                        tvNumber.setText(null);
                    }
                    break;
                case 0:
                    ivState.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_undone);
                    if (IsShowScore) {
                        tvNumber.setText(String.valueOf("+" + item.getWeight()));
                    }else {
                        tvNumber.setText(null);
                    }
                    break;
                case -1:
                    ivState.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_na);
                    if (IsShowScore) {
                        tvNumber.setText("N/A");
                    }else {
                        tvNumber.setText(null);
                    }
                    break;
                case -2:
                    ivState.setImageResource(0);
                    tvNumber.setText(null);
                    break;
            }

            ConstraintLayout constraintLayout = helper.getView(R.id.old_layout_second);
            // Unlike the new branch, this toggles with no content check and calls
            // notifyDataSetChanged, which rebinds every row of this nested list.
            constraintLayout.setOnClickListener(v -> {
                if (item.isExpend()) {
                    item.setExpend(false);
                } else {
                    item.setExpend(true);
                }
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Writes a signed weight into the score cell. Non-negative values get a leading "+", and
     * negative values rely on their own minus sign. The weight is parsed only to test its sign: as
     * a double if it contains a dot, otherwise as an int. The text itself comes from
     * DivideUtil.divide, so "5" gives "+" plus divide("5") and "-2.5" gives divide("-2.5") alone.
     * A null weight leaves the cell unchanged. A dot-free value that is not a plain int, such as
     * "" or "1e3", makes parseInt throw NumberFormatException.
     */
    private void setScore(TextView tvNumber, String weight, boolean showScore  ){
        if (showScore) {
            if (weight!=null){
                if (weight.contains(".")){
                    double v = Double.parseDouble(weight);
                    if ( v < 0) {
                        tvNumber.setText("" + DivideUtil.divide( weight));
                    } else {
                        tvNumber.setText("+" + DivideUtil.divide(  weight));
                    }
                }else {
                    int v = Integer.parseInt(weight);
                    if ( v < 0) {
                        tvNumber.setText("" + DivideUtil.divide( weight));
                    } else {
                        tvNumber.setText("+" + DivideUtil.divide( weight));
                    }
                }
            }
        }else {
            // When the item's score is hidden, the cell shows a dash whatever the weight is.
            tvNumber.setText("--");
        }
    }

}
