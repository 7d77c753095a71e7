/*
 * Binds each BVQCateListBean category to one row of the inspection report list and nests a
 * CheckListReportItem1Adapter in that row for the category's detail entries. Each bind hides both
 * the old and new layout sections, then shows the one chosen by the isNewTemplate flag. Both flags
 * are set through isShowScore(boolean, boolean) and read on every convert. Rows already bound keep
 * their look until they are rebound.
 */
package com.module.retail.report;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.net.DivideUtil;
import com.syrevel.retailplus.R;

import java.util.List;

/**
 * 巡店报告 item 0
 */
public class CheckListReportItem0Adapter extends BaseQuickAdapter<BVQCateListBean, BaseViewHolder> {
    private boolean IsShowScore=true;
    /**
     * Defaults to false, so unless isShowScore is called, every row uses the old layout.
     */
    private boolean isNewTemplate;


    public CheckListReportItem0Adapter(List<BVQCateListBean> dataList) {
        this(R.layout.activity_check_list_report_item_0_new, dataList);
    }

    public CheckListReportItem0Adapter(int layoutResId, List<BVQCateListBean> dataList) {
        super(layoutResId, dataList);
    }

    /**
     * Sets both flags in one call but does not notify the adapter, so call it before data is shown
     * or follow it with a notify call.
     */
    public void isShowScore(boolean IsShowScore,boolean isNewTemplate) {
        this.IsShowScore=IsShowScore;
        this.isNewTemplate=isNewTemplate;
    }

    @Override
    protected void convert(BaseViewHolder helper, BVQCateListBean item) {
        // Both sections are hidden first because holders are recycled. A holder last bound in the
        // other mode would otherwise keep that section visible.
        View oldTemplateView = helper.getView(R.id.old_template_view0);
        View newTemplateView = helper.getView(R.id.new_template_view0);
        oldTemplateView.setVisibility(View.GONE);
        newTemplateView.setVisibility(View.GONE);
        if(isNewTemplate){
            newTemplateView.setVisibility(View.VISIBLE);
            // 类型名称
            helper.setText(R.id.tv_score_type,
                    mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_report_type) + item.getCateName());
            TextView weightView = helper.getView(R.id.wight_tv);
            TextView textView = helper.getView(R.id.tv_score_number);
            // showState becomes true when at least one detail entry has its own show-score flag
            // set. A null or empty detail list leaves it false.
            boolean showState=false;
            if (item.getBVDetailList() != null && item.getBVDetailList().size() > 0) {
                for (BVDetailListBean bvDetailListBean:item.getBVDetailList()){
                    if(bvDetailListBean.isShowScore()){
                        showState=true;
                        break;
                    }
                }
            }
            if (item.isShowScore()) {
                helper.setGone(R.id.layout_state,true);
                if (item.getWeightType()==1){
                    weightView.setText(mContext.getString(com.syrevel.rpsdk.R.string.wight_check)+"\n"+DivideUtil.divide(item.getWeight())+"%");
                }else {
                    weightView.setText(mContext.getString(com.syrevel.rpsdk.R.string.wight_check)+"\n"+DivideUtil.divide(item.getWeight()));
                }
                // ScoreDisplay picks the score format: 0 gives score/cateScore, 1 gives the
                // percent with a "%" sign, 2 gives score/cateScore followed by the percent in
                // parentheses, and any other value prints "--". Each number passes through
                // DivideUtil.divide first.
                switch (item.getScoreDisplay()){
                    case 0:
                        textView.setText(mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_report_score)+"\n"
                                + DivideUtil.divide(item.getScore()+"") + "/" + DivideUtil.divide(item.getCateScore()+"")
                        );
                        break;
                    case 1:
                        textView.setText(mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_report_score)+"\n"
                                + DivideUtil.divide(item.getPercent()) + "%"
                        );
                        break;
                    case 2:
                        textView.setText(mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_report_score)+"\n"
                                + DivideUtil.divide(item.getScore()+"") + "/" +DivideUtil.divide(item.getCateScore()+"")
                                +"("+DivideUtil.divide(item.getPercent()) + "%)"
                        );
                        break;
                    default:
                        textView.setText(mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_report_score)+"\n--");
                }
            }else {
                // With the category's scores hidden, only the labels are shown. layout_state then
                // follows showState, so the state area depends on whether any detail entry still
                // shows a score.
                weightView.setText(mContext.getString(com.syrevel.rpsdk.R.string.wight_check));
                textView.setText(mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_report_score));
                helper.setGone(R.id.layout_state,showState);
            }

            RecyclerView itemRecyclerView = helper.getView(R.id.recycler_view_item_0);
            itemRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // The four-argument constructor passes showState down. When a detail row's own score
            // is hidden, that value decides whether its weight cell shows a dash or the score
            // columns are collapsed.
            CheckListReportItem1Adapter adapter = new CheckListReportItem1Adapter(item.getBVDetailList(),IsShowScore,this.isNewTemplate,showState);
            itemRecyclerView.setAdapter(adapter);
        }else{
            oldTemplateView.setVisibility(View.VISIBLE);
            // 类型名称
            helper.setText(R.id.old_tv_score_type,
                    mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_report_type) + item.getCateName());
            // The old layout uses the adapter-wide IsShowScore rather than the item's own flag.
            // When that flag is false, the score text is set to empty rather than hidden.
            if (IsShowScore) {
                helper.setText(R.id.old_tv_score_number,
                        mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_report_item_score) + DivideUtil.divide(item.getScore()+"") + "/"
                                +DivideUtil.divide(item.getCateScore()+""));
            }else {
                helper.setText(R.id.old_tv_score_number,"");
            }
            RecyclerView itemRecyclerView = helper.getView(R.id.old_recycler_view_item_0);
            itemRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // The three-argument constructor leaves the child's showState at its default of false.
            CheckListReportItem1Adapter adapter = new CheckListReportItem1Adapter(item.getBVDetailList(),IsShowScore,this.isNewTemplate);
            itemRecyclerView.setAdapter(adapter);
        }
    }
}
