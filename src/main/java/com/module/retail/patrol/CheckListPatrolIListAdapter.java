/*
 * Binds each visit item to a row showing its title, description, a yes/no/n-a mark, score and
 * issue-count text, and a nested list of the item's issues. The user can expand the row and change
 * the mark in place. convert redraws a row entirely from its item, so every tap handler first
 * changes the item and then calls notifyItemChanged to make convert run again. currentPosition
 * tracks the last header tapped, and when expandStyle is 0 tapping a header collapses the
 * previously tapped row. Work that needs the host goes to the optional PatrolItemListener,
 * directly or through CheckListPatrolIListAdapter$1 to $6, which read the package-private listener
 * field.
 */
package com.module.retail.patrol;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.ErrorToastView;
import com.module.retail.adapter.CheckListIssueListAdapter;
import com.zenvovio.retailplus.net.DivideUtil;
import com.syrevel.bo.entitys.Issue;
import com.syrevel.bo.entitys.bvisiting.BVISITMARK;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.retailplus.R;

import java.util.List;

/**
 * 问卷列表页
 */
public class CheckListPatrolIListAdapter extends BaseQuickAdapter<BVisitData.BVisitCategory.BVisitItem, BaseViewHolder> {

    /**
     * Delay in milliseconds between an expand tap and the bottom section becoming visible; all
     * rows share it.
     */
    private static int TIME = 100;//默认100ms

    /**
     * Adapter position of the row whose header was tapped last, or -1 before any header tap.
     */
    private int currentPosition = -1;

    /**
     * Package-private so the companion click classes can call it. While it is null, taps that need
     * the host do nothing beyond their local changes.
     */
    PatrolItemListener listener;

    /**
     * A value of 0, the field default, keeps only one row open at a time; any other value lets
     * several rows stay expanded.
     */
    private int expandStyle;

    /**
     * Always inflates check_list_patrol_list_item and hands the list to BaseQuickAdapter as its
     * data.
     */
    public CheckListPatrolIListAdapter(List<BVisitData.BVisitCategory.BVisitItem> mDatas) {
        this(R.layout.check_list_patrol_list_item, mDatas);
    }

    private CheckListPatrolIListAdapter(int layoutResId, List<BVisitData.BVisitCategory.BVisitItem> mDatas) {
        super(layoutResId, mDatas);
    }

    /**
     * 设置item展开方式
     */
    public void setExpandStyle(int expandStyle) {
        this.expandStyle = expandStyle;
    }

    //供同包的监听类获取上下文
    Context getAdapterContext() {
        return mContext;
    }

    /**
     * Rebuilds every part of a row from the item, including the listeners and the nested issue
     * adapter, so a recycled view keeps nothing that depends on the previous item. It first casts
     * mContext to CheckListPatrolActivity, which throws ClassCastException if the adapter is used
     * in any other context.
     */
    @Override
    protected void convert(BaseViewHolder helper, BVisitData.BVisitCategory.BVisitItem item) {
        ((CheckListPatrolActivity) mContext).setNextViewBackground();
        final ConstraintLayout layoutExpandable = helper.getView(R.id.layout_expandable);
        final ConstraintLayout layoutBottom = helper.getView(R.id.layout_bottom);
        final ConstraintLayout layoutState = helper.getView(R.id.layout_state);
        final ImageView ivStateYes = helper.getView(R.id.iv_state_yes);
        final ImageView ivStateNo = helper.getView(R.id.iv_state_no);
        final ImageView ivStateNa = helper.getView(R.id.iv_state_na);
        final TextView tvPositionNum = helper.getView(R.id.tv_position_num);
        final TextView tvScoreNum = helper.getView(R.id.tv_score_num);
        final View tvLeaveNoteData = helper.getView(R.id.tv_leave_note_data);
        final View tvInputQuestion = helper.getView(R.id.tv_input_question);
        final View tvHistoryData = helper.getView(R.id.tv_history_data);

        final RecyclerView issueRecyclerView = helper.getView(R.id.issue_list);
        // A new LinearLayoutManager is set on every bind and replaces the one the recycled view
        // held.
        issueRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //显示Item的error提示
        if (item.isShowErrorToast()) {
            // The error is shown only for a No mark on an item that must have issues and has none.
            // For example, a No item with two issues clears the flag, so later binds no longer
            // show the error.
            if (item.getBvisitmark() == BVISITMARK.BVISITMARK_NO && item.isMustSumbitIssue() && (item.getIssues() == null || item.getIssues().size() == 0)) {
                ErrorToastView.showErrorToast(mContext, helper.getView(R.id.parent_view), item.getErrorString());
            } else {
                //不显示Item的error提示要更新本地状态
                item.setShowErrorToast(false);
                ErrorToastView.hideErrorToast(helper.getView(R.id.parent_view));
            }
        } else {
            // Hiding the error on this path also clears an error left on a recycled view by an
            // earlier item.
            ErrorToastView.hideErrorToast(helper.getView(R.id.parent_view));
        }

        final TextView tvTitle = helper.getView(com.syrevel.rpsdk.R.id.tv_title);
        tvTitle.setText(item.getStrItemTitle());

        helper.setText(R.id.tv_description, item.getStrItemDesc());

        final ImageView ivArrow = helper.getView(R.id.iv_arrow);

        //item展开收起
        if (item.isExpanded()) {
            // Expanded rows show the full title and the bottom section; collapsed rows limit the
            // title to two lines.
            tvTitle.setMaxLines(Integer.MAX_VALUE);
            ivArrow.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_expand);
            layoutBottom.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setMaxLines(2);
            ivArrow.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_right);
            layoutBottom.setVisibility(View.GONE);
        }
        ImageView ivState = helper.getView(R.id.iv_state);
        // Clears the state icon before the switch so that no branch shows the previous item's
        // icon.
        ivState.setImageResource(0);
        //根据选项状态设置显示
        switch (item.getBvisitmark()) {
            // An unanswered item shows no icon or number, leaves all three option buttons
            // unselected, and shows both the issue count and the score as their label followed by
            // --.
            case BVISITMARK_EMPTY:
                ivState.setImageDrawable(null);
                helper.setText(R.id.tv_number, null);
                ivStateYes.setBackgroundResource(0);
                ivStateNo.setBackgroundResource(0);
                ivStateYes.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_done);
                ivStateNo.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_undone);
                ivStateNa.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_na);
                ivStateNa.setBackgroundResource(com.syrevel.rpsdk.R.drawable.check_list_bg_shadow);
                tvPositionNum.setText(showIssueCount());
                tvScoreNum.setText(isPDFShowScore(item.isPDFShowScore()));
                break;
            // A Yes item shows the maximum score. The issue count is the size of the list, or 0
            // when there is no list; for example, three issues give the label followed by 3.
            case BVISITMARK_YES:
                ivState.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_done);
                helper.setText(R.id.tv_number, String.valueOf(item.getMaxScore()));
                ivStateYes.setBackgroundResource(com.syrevel.rpsdk.R.drawable.check_list_bg_shadow_green);
                ivStateNo.setBackgroundResource(0);
                ivStateYes.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_done_w);
                ivStateNo.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_undone);
                ivStateNa.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_na);
                ivStateNa.setBackgroundResource(com.syrevel.rpsdk.R.drawable.check_list_bg_shadow);
                if (item.getIssues() != null) {
                    String countNum = String.valueOf(item.getIssues().size());
                    tvPositionNum.setText(showIssueCount(countNum));
                } else {
                    tvPositionNum.setText(showIssueCount("0"));
                }
                // DivideUtil.divide formats the score before it is appended to the score label;
                // when the item hides scores, the label ends in -- instead.
                String maxScore = DivideUtil.divide(item.getMaxScore());
                tvScoreNum.setText(isPDFShowScore(item.isPDFShowScore(), maxScore));
                break;
            // A No item mirrors Yes but shows the minimum score and gives the No button the red
            // shadow background.
            case BVISITMARK_NO:
                ivState.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_undone);
                helper.setText(R.id.tv_number, String.valueOf(item.getMinScore()));
                ivStateYes.setBackgroundResource(0);
                ivStateNo.setBackgroundResource(com.syrevel.rpsdk.R.drawable.check_list_bg_shadow_red);
                ivStateYes.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_done);
                ivStateNo.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_undone_w);
                ivStateNa.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_na);
                ivStateNa.setBackgroundResource(com.syrevel.rpsdk.R.drawable.check_list_bg_shadow);

                if (item.getIssues() != null) {
                    String countNum = String.valueOf(item.getIssues().size());
                    tvPositionNum.setText(showIssueCount(countNum));
                } else {
                    tvPositionNum.setText(showIssueCount("0"));
                }
                String minScoreStr = DivideUtil.divide(item.getMinScore());
                tvScoreNum.setText(isPDFShowScore(item.isPDFShowScore(), minScoreStr));
                break;
            // An N/A item shows the n/a text as its number and score. A missing issue list also
            // shows n/a for the count instead of 0.
            case BVISITMARK_NONE:
                ivState.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_na);
                helper.setText(R.id.tv_number,
                        mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_history_n_a));
                ivStateYes.setBackgroundResource(0);
                ivStateNo.setBackgroundResource(0);
                ivStateYes.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_done);
                ivStateNo.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_undone);
                ivStateNa.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_na_w);
                ivStateNa.setBackgroundResource(com.syrevel.rpsdk.R.drawable.check_list_bg_shadow_gray99);

                if (item.getIssues() != null) {
                    String countNum = String.valueOf(item.getIssues().size());
                    tvPositionNum.setText(showIssueCount(countNum));
                } else {
                    tvPositionNum.setText(showIssueCount(mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_history_n_a)));
                }
                tvScoreNum.setText(isPDFShowScore(item.isPDFShowScore(),
                        mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_history_n_a)));
                break;
            // Any other mark clears the state icon, the number and the option backgrounds, and
            // shows -- for both the count and the score.
            default:
                ivState.setImageDrawable(null);
                helper.setText(R.id.tv_number, null);
                ivStateYes.setBackgroundResource(0);
                ivStateNo.setBackgroundResource(0);
                ivStateNa.setBackgroundResource(0);
                tvPositionNum.setText(showIssueCount(null));
                tvScoreNum.setText(isPDFShowScore(item.isPDFShowScore()));
                break;
        }
        final List<Issue> issueList = item.getIssues();
        // A new nested adapter over the item's issue list is made on every bind. The two listeners
        // below receive the same list and this row's holder, so deletes and edits act on this
        // item.
        CheckListIssueListAdapter adapter = new CheckListIssueListAdapter(issueList);
        issueRecyclerView.setAdapter(adapter);
        //点击删除按钮
        adapter.setOnItemChildClickListener(new CheckListPatrolIListAdapter$1(this, issueList, helper));
        //点击编辑问题
        adapter.setOnItemClickListener(new CheckListPatrolIListAdapter$2(this, helper));

        //--------------------------------item展开收起----------------
        layoutExpandable.setOnClickListener(v -> {
            // Toggles expansion based on the bottom section's current visibility. On expand, the
            // flag, arrow and title change at once and the section appears TIME ms later; on
            // collapse, everything changes at once.
            if (layoutBottom.getVisibility() == View.GONE) {

                new Handler().postDelayed(
                        () -> layoutBottom.setVisibility(View.VISIBLE), TIME);
                item.setExpanded(true);
                ivArrow.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_expand);
                tvTitle.setMaxLines(Integer.MAX_VALUE);
            } else {
                layoutBottom.setVisibility(View.GONE);
                item.setExpanded(false);
                tvTitle.setMaxLines(2);
                ivArrow.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_right);
            }
            // Reads the holder's current position after the toggle; this position identifies the
            // row for the one-open logic and the redraws below.
            int adapterPosition = helper.getAdapterPosition();
            //item折叠展开方式
            if (expandStyle == 0) {
                // In one-open mode the previously tapped row is marked collapsed when it is a
                // different row; the size check skips it if the data has shrunk below that index.
                // Tapping the same row twice only toggles that row.
                if (adapterPosition != currentPosition && currentPosition != -1) {
                    if (currentPosition < getItemCount()) {
                        getData().get(currentPosition).setExpanded(false);
                    }
                }
            }
            // Any header tap on an unanswered item, whether it expands or collapses the row, marks
            // the item Yes and counted.
            if (BVISITMARK.BVISITMARK_EMPTY.equals(item.getBvisitmark())) {//直接跳转到Positive
                item.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                item.setCount(true);
            }
            // Redraws the old row before currentPosition changes, so its collapsed state shows,
            // and then redraws this row. For example, tapping row 4 after row 1 redraws row 1 and
            // then row 4.
            notifyItemChanged(currentPosition);
            currentPosition = adapterPosition;
            notifyItemChanged(currentPosition);
            // After the host is told that progress may have changed, a
            // CheckListPatrolIListAdapter$3 message sent 200 ms later scrolls to this row using
            // the bottom section's height.
            if (listener != null) {
                listener.progress();
            }

            // 延迟 200ms 后按底部布局的高度滚动到该 item
            new CheckListPatrolIListAdapter$3(this, layoutBottom, helper).sendMessageDelayed(new Message(), 200);
        });
        //--------------------------------item展开收起结束--------------------------------

        //--------------------------------item选项点击事件-------------------------------
        //yes,no,n/a 选项点击事件
        layoutState.setOnClickListener(v -> {
            // Each tap on the state area moves the mark one step: Yes to No, No to N/A, and N/A or
            // unanswered to Yes; any other value resets it to unanswered. Only Yes sets the count
            // flag. For example, three taps on an unanswered item give Yes, No and then N/A.
            BVISITMARK bvisitmark = item.getBvisitmark();

            switch (bvisitmark) {
                case BVISITMARK_YES:
                    item.setBvisitmark(BVISITMARK.BVISITMARK_NO);
                    item.setCount(false);
                    break;
                case BVISITMARK_NO:
                    item.setBvisitmark(BVISITMARK.BVISITMARK_NONE);
                    item.setCount(false);
                    break;
                case BVISITMARK_EMPTY:
                case BVISITMARK_NONE:
                    item.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                    item.setCount(true);
                    break;
                default:
                    item.setBvisitmark(BVISITMARK.BVISITMARK_EMPTY);
                    item.setCount(false);
                    break;
            }
            // The row is redrawn from the new mark before the host recalculates progress.
            notifyItemChanged(helper.getAdapterPosition());
            if (listener != null) {
                listener.progress();
            }
        });
        //yes 选项点击事件
        ivStateYes.setOnClickListener(v -> {
            // The direct Yes, No and N/A taps set the mark and count flag, redraw the row and
            // report progress. Only Yes is counted.
            ivStateYes.setBackgroundResource(com.syrevel.rpsdk.R.drawable.check_list_bg_shadow_line_f1f1f1_circle);
            ivStateNo.setBackgroundResource(0);
            ivStateNa.setBackgroundResource(0);
            item.setBvisitmark(BVISITMARK.BVISITMARK_YES);
            item.setCount(true);
            notifyItemChanged(helper.getAdapterPosition());
            if (listener != null) {
                listener.progress();
            }
        });
        //no 选项点击事件
        ivStateNo.setOnClickListener(v -> {
            // The circle background set here is immediate feedback; the rebind requested below
            // redraws the buttons from the new mark.
            ivStateNo.setBackgroundResource(com.syrevel.rpsdk.R.drawable.check_list_bg_shadow_line_f1f1f1_circle);
            ivStateYes.setBackgroundResource(0);
            ivStateNa.setBackgroundResource(0);
            item.setBvisitmark(BVISITMARK.BVISITMARK_NO);
            item.setCount(false);
            notifyItemChanged(helper.getAdapterPosition());
            if (listener != null) {
                listener.progress();
            }
        });
        //n/a 选项点击事件
        ivStateNa.setOnClickListener(v -> {
            ivStateNa.setBackgroundResource(com.syrevel.rpsdk.R.drawable.check_list_bg_shadow_line_f1f1f1_circle);
            ivStateYes.setBackgroundResource(0);
            ivStateNo.setBackgroundResource(0);
            item.setBvisitmark(BVISITMARK.BVISITMARK_NONE);
            item.setCount(false);
            notifyItemChanged(helper.getAdapterPosition());
            if (listener != null) {
                listener.progress();
            }
        });
        //--------------------------------item选项点击事件结束--------------------------------

        //item底部选项点击事件
        tvLeaveNoteData.setOnClickListener(new CheckListPatrolIListAdapter$4(this, helper));

        // Each bottom action has its own click class that applies the SingleClick check and passes
        // this row's adapter position to the listener: lookLeaveNotes through $4 above,
        // addIssueItem through $5 and checkHistoryItem through $6.
        tvInputQuestion.setOnClickListener(new CheckListPatrolIListAdapter$5(this, helper));
        tvHistoryData.setOnClickListener(new CheckListPatrolIListAdapter$6(this, helper));
    }

    //patrol 列表每个 item 的操作
    public interface PatrolItemListener {
        /**
         * Called by CheckListPatrolIListAdapter$2 with the outer row's adapter position and the
         * tapped issue's position in that row's nested list.
         */
        void editIssueItem(int itemPosition, int issuePosition);

        /**
         * Called after every mark change and every header tap, so the host can recalculate
         * whatever depends on the marks.
         */
        void progress();

        /**
         * This and the next two callbacks receive the outer row's adapter position, which can be
         * -1 while the row is unbound.
         */
        void addIssueItem(int position);

        void lookLeaveNotes(int position);

        void checkHistoryItem(int position);
    }

    /**
     * The handlers read the field when they fire, so a listener set later takes effect from the
     * next tap.
     */
    void setPatrolItemListener(PatrolItemListener listener) {
        this.listener = listener;
    }

    /**
     * Shorthand for the case with no score, which always gives the score label followed by --.
     */
    private String isPDFShowScore(boolean isPDFShowScore) {
        return isPDFShowScore(isPDFShowScore, null);
    }

    /**
     * Returns the score label followed by s, or by -- when s is null or empty or when
     * isPDFShowScore is false. For example, (true, "5") gives the label plus 5, and (false, "5")
     * gives the label plus --.
     */
    private String isPDFShowScore(boolean isPDFShowScore, String s) {
        String scoreCount;

        if (TextUtils.isEmpty(s)) {
            scoreCount = mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_score) + "--";
        } else {
            scoreCount = mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_score) + s;
        }

        if (!isPDFShowScore) {
            scoreCount = mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_score) + "--";
        }

        return scoreCount;
    }

    /**
     * Shorthand that gives the issue-count label followed by --.
     */
    private String showIssueCount() {
        return showIssueCount(null);
    }

    /**
     * Appends s to the issue-count label, or -- when s is null or empty; "0" therefore gives the
     * label plus 0, not --.
     */
    private String showIssueCount(String s) {
        String issueCount;
        if (TextUtils.isEmpty(s)) {
            issueCount = mContext.getString(com.syrevel.rpsdk.R.string.text_check_list_question_count) + "--";
        } else {
            issueCount = mContext.getString(com.syrevel.rpsdk.R.string.text_check_list_question_count) + s;
        }
        return issueCount;
    }

    //根据是否开启分数，设置item分数显示
    private String getScoreText(boolean isShowScore, String score) {
        // When scores are hidden the result is always --. When they are shown, an empty score
        // gives null, the n/a text (matched ignoring case) comes back as the n/a text, and any
        // other score gets a plus sign, so 5 becomes +5.
        if (isShowScore) {
            if (TextUtils.isEmpty(score)) {
                return null;
            } else {
                if (score.equalsIgnoreCase(mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_history_n_a))) {//不是数字就显示n/a
                    return mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_history_n_a);
                }
                return "+" + score;
            }
        } else {
            return "--";
        }
    }
}
