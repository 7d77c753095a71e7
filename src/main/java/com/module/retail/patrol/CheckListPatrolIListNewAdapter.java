/*
 * Binds each check-list item of a visit to one row and turns taps into changes on that item: its
 * mark, score text, chosen level, issue list and expanded flag. Each change is written directly
 * onto the BVisitItem, after which the row is rebound with notifyItemChanged and
 * listener.progress() is called. The activity serves as the listener and also supplies the error
 * messages, the wheel picker and the RecyclerView. The chosen level is stored as its level number
 * in newSelectIndex and looked up again on every bind, so the label, score box and points are
 * always derived from the item's current state.
 */
package com.module.retail.patrol;

import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.BottomSheetDialogUtils;
import com.module.retail.ErrorToastView;
import com.module.retail.adapter.CheckListIssueListAdapter;
import com.module.retail.bean.TemplateNewDetailBean;
import com.syrevel.bo.entitys.Issue;
import com.syrevel.bo.entitys.bvisiting.BVISITMARK;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.retailplus.R;
import com.zenvovio.retailplus.net.DivideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Item list of a scored (new) check-list template. Each row shows the item and, by its score type,
 * how it is answered: 0 pass / fail / N/A, 1 a level picked from a list, 2 a named level picked on
 * the wheel (a minimum level then takes a typed score), 3 a typed score. Expanded rows show the
 * issues and the notes, issue, history and form actions.
 */
public class CheckListPatrolIListNewAdapter extends BaseQuickAdapter<BVisitData.BVisitCategory.BVisitItem, BaseViewHolder> {

    /**
     * Delay in milliseconds before an expanding row shows its bottom part; collapsing happens at
     * once.
     */
    private static final int TIME = 100;

    private final CheckListPatrolNewActivity activity;
    private final PatrolItemListener listener;
    /**
     * Adapter position of the row toggled most recently; -1 until the first toggle.
     */
    private int currentPosition = -1;
    /**
     * With 0, expanding a row collapses the one expanded before it.
     */
    private int expandStyle;

    public CheckListPatrolIListNewAdapter(List<BVisitData.BVisitCategory.BVisitItem> data, CheckListPatrolNewActivity activity) {
        super(R.layout.check_list_patrol_new_list_item, data);
        this.activity = activity;
        // This assignment compiles only because the activity implements PatrolItemListener, so
        // every row action reaches that same activity.
        this.listener = activity;
    }

    public void setExpandStyle(int expandStyle) {
        this.expandStyle = expandStyle;
    }

    //patrol 列表每个 item 的操作
    public interface PatrolItemListener {
        /**
         * Called after each change to a row's answer, issues or expansion.
         */
        void progress();

        void editTable(int position);

        void lookLeaveNotes(int position);

        void addIssueItem(int position);

        void editIssueItem(int parentPosition, int issuePosition);

        void checkHistoryItem(int position);
    }

    @Override
    protected void convert(BaseViewHolder helper, BVisitData.BVisitCategory.BVisitItem item) {
        // Runs once for every row that is bound.
        activity.setNextViewBackground();
        final ConstraintLayout layoutBottom = helper.getView(R.id.layout_bottom);
        final TextView tvTitle = helper.getView(com.syrevel.rpsdk.R.id.tv_title);
        final ImageView ivArrow = helper.getView(R.id.iv_arrow);
        final View layoutState = helper.getView(R.id.layout_state);
        final TextView tvScoreSelect = helper.getView(R.id.tv_score_select);
        final EditText etScore = helper.getView(R.id.et_score);
        final TextView tvEditTable = helper.getView(R.id.tv_edit_table);

        // The error label stays only while the item still breaks one of its rules.
        Object error = activity.itemIsErrorToast(item, false, true, 1);
        if (item.isShowErrorToast() && error != null) {
            ErrorToastView.showErrorToast(mContext, helper.getView(R.id.parent_view), (String) error);
        } else {
            // Clearing the flag means a fixed item does not show the label again on its own; the
            // flag has to be set once more before the label can return.
            item.setShowErrorToast(false);
            ErrorToastView.hideErrorToast(helper.getView(R.id.parent_view));
        }

        tvTitle.setText(item.getStrItemTitle());
        helper.setText(R.id.tv_description, item.getStrItemDesc());
        if (item.isExpanded()) {
            tvTitle.setMaxLines(Integer.MAX_VALUE);
            ivArrow.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_expand);
            layoutBottom.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setMaxLines(2);
            ivArrow.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_right);
            layoutBottom.setVisibility(View.GONE);
        }

        int scoreType = item.getScoreType();
        // Pass/fail and typed-score items show the three state buttons, while level items show the
        // level label instead.
        layoutState.setVisibility(scoreType == 0 || scoreType == 3 ? View.VISIBLE : View.GONE);
        tvScoreSelect.setVisibility(scoreType == 1 || scoreType == 2 ? View.VISIBLE : View.GONE);
        TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean level = selectedLevel(item);
        // When no level is picked, the label reads as the score text followed by "--".
        tvScoreSelect.setText(level == null ? mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_score) + "--" : level.getName());
        // For example, a type 2 item whose picked level is the minimum shows the score box, unless
        // it is marked N/A; a type 3 item always shows the box unless it is marked N/A.
        boolean typed = item.getBvisitmark() != BVISITMARK.BVISITMARK_NONE
                && (scoreType == 3 || (scoreType == 2 && level != null && level.isIsMinimum()));
        bindScoreInput(etScore, item, typed);
        bindState(helper, item);
        helper.setText(R.id.tv_position_num, mContext.getString(com.syrevel.rpsdk.R.string.text_check_list_question_count)
                + (item.getIssues() == null ? "0" : String.valueOf(item.getIssues().size())));
        // A level item keeps its level's number as its score (see CheckListPatrolNewActivity): its row shows the level's points.
        String points = scoreType == 1 && level != null ? DivideUtil.replace(level.getScore()) : item.getNewScore();
        helper.setText(R.id.tv_score_num, mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_score)
                + (!item.isPDFShowScore() || TextUtils.isEmpty(points) ? "--" : points));
        // A null, "0" or empty condition id hides the form action.
        boolean hasTable = item.getTABLEConditionID() != null && !item.getTABLEConditionID().equals("0")
                && !item.getTABLEConditionID().equals("");
        tvEditTable.setVisibility(hasTable ? View.VISIBLE : View.GONE);

        final List<Issue> issueList = item.getIssues();
        RecyclerView issueRecyclerView = helper.getView(R.id.issue_list);
        // A new manager and adapter are created on every bind. The issue adapter works on the
        // item's own list, so removing an issue there removes it from the item.
        issueRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        CheckListIssueListAdapter issueAdapter = new CheckListIssueListAdapter(issueList);
        issueRecyclerView.setAdapter(issueAdapter);
        issueAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == com.yalantis.ucrop.R.id.iv_delete) {
                issueList.remove(position);
                // The whole parent row is rebound so that the issue count and the list refresh
                // together.
                notifyItemChanged(helper.getLayoutPosition());
                listener.progress();
            }
        });
        issueAdapter.setOnItemClickListener((adapter, view, position) ->
                listener.editIssueItem(helper.getAdapterPosition(), position));

        helper.getView(R.id.layout_expandable).setOnClickListener(v -> {
            // The bottom part's current visibility, not the expanded flag, decides whether this
            // tap opens or closes the row.
            if (layoutBottom.getVisibility() == View.GONE) {
                new Handler().postDelayed(() -> layoutBottom.setVisibility(View.VISIBLE), TIME);
                item.setExpanded(true);
            } else {
                layoutBottom.setVisibility(View.GONE);
                item.setExpanded(false);
            }
            int adapterPosition = helper.getAdapterPosition();
            // Only in style 0 does the previously toggled row collapse, and only if it is a
            // different, still valid row.
            if (expandStyle == 0 && adapterPosition != currentPosition && currentPosition != -1
                    && currentPosition < getItemCount()) {
                getData().get(currentPosition).setExpanded(false);
            }
            // The old row is rebound first so that it redraws collapsed, and then the tapped row
            // becomes current and is rebound.
            notifyItemChanged(currentPosition);
            currentPosition = adapterPosition;
            notifyItemChanged(currentPosition);
            listener.progress();
            // The 200 ms wait lets the bottom part be laid out, so its measured height can be used
            // for the scroll.
            new Handler().postDelayed(() -> RecycleViewScroll.smoothMoveToPosition(activity.getRecycleView(),
                    helper.getLayoutPosition(), layoutBottom.getMeasuredHeight()), 200);
        });

        tvScoreSelect.setOnClickListener(v -> {
            List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> levels = item.getItemScoreLevels();
            if (levels == null || levels.isEmpty()) return;
            int position = helper.getAdapterPosition();
            if (scoreType == 2) {
                // newSelectIndex holds a level number, not a list index, and it is passed to the
                // wheel as its starting value; -1 means nothing has been picked yet.
                activity.wheelSelect(position, levels, TextUtils.isEmpty(item.getNewSelectIndex()) ? -1 : Integer.parseInt(item.getNewSelectIndex()));
            } else {
                List<String> names = new ArrayList<>();
                for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean bean : levels) {
                    // Each choice reads as the name, then the formatted score, then the score
                    // unit.
                    names.add(bean.getName() + " " + DivideUtil.replace(bean.getScore()) + mContext.getString(com.syrevel.rpsdk.R.string.check_list_score));
                }
                BottomSheetDialogUtils.show(mContext, item.getStrItemTitle(), names, (view, index) -> {
                    // A progressive item keeps the chosen level's number as its score.
                    TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean bean = levels.get(index);
                    // Both fields receive the level number; for example, picking level 3 stores
                    // "3" in each.
                    item.setNewSelectIndex(String.valueOf(bean.getLevel()));
                    item.setNewScore(String.valueOf(bean.getLevel()));
                    // A result status of 1 marks the item passed, 2 marks it failed, and any other
                    // value leaves it unanswered, which also clears its counted flag.
                    setMark(item, bean.getResultStatus() == 1 ? BVISITMARK.BVISITMARK_YES
                            : bean.getResultStatus() == 2 ? BVISITMARK.BVISITMARK_NO : BVISITMARK.BVISITMARK_EMPTY);
                    // Uses the position captured when the picker was opened.
                    notifyItemChanged(position);
                    listener.progress();
                });
            }
        });

        // The result codes are 1 for pass, 2 for fail and 4 for N/A; choose ignores any code the
        // item does not allow.
        helper.getView(R.id.iv_state_yes).setOnClickListener(v -> choose(helper, item, 1));
        helper.getView(R.id.iv_state_no).setOnClickListener(v -> choose(helper, item, 2));
        helper.getView(R.id.iv_state_na).setOnClickListener(v -> choose(helper, item, 4));
        helper.getView(R.id.tv_leave_note_data).setOnClickListener(v -> listener.lookLeaveNotes(helper.getAdapterPosition()));
        helper.getView(R.id.tv_input_question).setOnClickListener(v -> listener.addIssueItem(helper.getAdapterPosition()));
        helper.getView(R.id.tv_history_data).setOnClickListener(v -> listener.checkHistoryItem(helper.getAdapterPosition()));
        tvEditTable.setOnClickListener(v -> listener.editTable(helper.getAdapterPosition()));
    }

    /**
     * Pass (1), fail (2) or N/A (4), for the results the item allows. A pass / fail item takes the
     * score of its level for that result ("0" for level 1, else "1"); N/A drops the score.
     */
    private void choose(BaseViewHolder helper, BVisitData.BVisitCategory.BVisitItem item, int result) {
        if (!allows(item, result)) return;
        if (result == 4) {
            setMark(item, BVISITMARK.BVISITMARK_NONE);
            // N/A clears the score only for pass/fail items; other score types keep their stored
            // value.
            if (item.getScoreType() == 0) item.setNewScore(null);
        } else {
            setMark(item, result == 1 ? BVISITMARK.BVISITMARK_YES : BVISITMARK.BVISITMARK_NO);
            if (item.getScoreType() == 0 && item.getItemScoreLevels() != null) {
                for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean bean : item.getItemScoreLevels()) {
                    if (bean.getResultStatus() == result) {
                        // The loop does not stop at the first match, so if several levels share
                        // this result, the last one wins. For example, a fail level with level 1
                        // stores "0".
                        item.setNewScore(bean.getLevel() == 1 ? "0" : "1");
                    }
                }
            }
        }
        notifyItemChanged(helper.getAdapterPosition());
        listener.progress();
    }

    private boolean allows(BVisitData.BVisitCategory.BVisitItem item, int result) {
        int[] results = item.getResultStatuss();
        // A null or empty list of allowed results allows every result.
        if (results == null || results.length == 0) return true;
        for (int r : results) {
            if (r == result) return true;
        }
        return false;
    }

    private void setMark(BVisitData.BVisitCategory.BVisitItem item, BVISITMARK mark) {
        item.setBvisitmark(mark);
        // Only an unanswered mark leaves the item uncounted; N/A still counts as answered.
        item.setCount(mark != BVISITMARK.BVISITMARK_EMPTY);
    }

    private TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean selectedLevel(BVisitData.BVisitCategory.BVisitItem item) {
        // The match compares the level number as text; for example, "2" finds the level whose
        // level value is 2. The result is null when nothing is picked or nothing matches.
        String index = item.getNewSelectIndex();
        if (index == null || item.getItemScoreLevels() == null) return null;
        for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean bean : item.getItemScoreLevels()) {
            if (String.valueOf(bean.getLevel()).equals(index)) return bean;
        }
        return null;
    }

    /**
     * The typed score: kept on the item as typed; a numeric item with a score counts as passed
     * until it is marked otherwise.
     */
    private void bindScoreInput(EditText etScore, BVisitData.BVisitCategory.BVisitItem item, boolean visible) {
        Object old = etScore.getTag();
        // A recycled EditText still carries the previous row's watcher in its tag; without
        // removing it, typing here would also write into that earlier item.
        if (old instanceof TextWatcher) etScore.removeTextChangedListener((TextWatcher) old);
        etScore.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) return;
        // The text is set before the new watcher is attached, so loading the stored value does not
        // count as an edit.
        etScore.setText(item.getNewScore() == null ? "" : item.getNewScore());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // Blank input is stored as null, not as an empty string.
                item.setNewScore(text.isEmpty() ? null : text);
                if (item.getScoreType() == 3) {
                    // An emptied box marks a type 3 item unanswered. Typing into an unanswered
                    // item marks it passed, while a fail mark is left unchanged.
                    if (text.isEmpty()) setMark(item, BVISITMARK.BVISITMARK_EMPTY);
                    else if (item.getBvisitmark() == BVISITMARK.BVISITMARK_EMPTY) setMark(item, BVISITMARK.BVISITMARK_YES);
                }
                listener.progress();
            }
        };
        etScore.addTextChangedListener(watcher);
        etScore.setTag(watcher);
    }

    private void bindState(BaseViewHolder helper, BVisitData.BVisitCategory.BVisitItem item) {
        ImageView ivState = helper.getView(R.id.iv_state);
        ImageView yes = helper.getView(R.id.iv_state_yes);
        ImageView no = helper.getView(R.id.iv_state_no);
        ImageView na = helper.getView(R.id.iv_state_na);
        BVISITMARK mark = item.getBvisitmark();
        yes.setImageResource(mark == BVISITMARK.BVISITMARK_YES ? com.syrevel.rpsdk.R.drawable.icon_check_list_done_w : com.syrevel.rpsdk.R.drawable.icon_check_list_done);
        no.setImageResource(mark == BVISITMARK.BVISITMARK_NO ? com.syrevel.rpsdk.R.drawable.icon_check_list_undone_w : com.syrevel.rpsdk.R.drawable.icon_check_list_undone);
        na.setImageResource(mark == BVISITMARK.BVISITMARK_NONE ? com.syrevel.rpsdk.R.drawable.icon_check_list_na_w : com.syrevel.rpsdk.R.drawable.icon_check_list_na);
        yes.setBackgroundResource(mark == BVISITMARK.BVISITMARK_YES ? com.syrevel.rpsdk.R.drawable.check_list_bg_shadow_green : 0);
        no.setBackgroundResource(mark == BVISITMARK.BVISITMARK_NO ? com.syrevel.rpsdk.R.drawable.check_list_bg_shadow_red : 0);
        // The N/A button always keeps a background; only its colour shows whether it is chosen.
        na.setBackgroundResource(mark == BVISITMARK.BVISITMARK_NONE ? com.syrevel.rpsdk.R.drawable.check_list_bg_shadow_gray99 : com.syrevel.rpsdk.R.drawable.check_list_bg_shadow);
        switch (mark) {
            case BVISITMARK_YES:
                ivState.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_done);
                break;
            case BVISITMARK_NO:
                ivState.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_undone);
                break;
            case BVISITMARK_NONE:
                ivState.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_na);
                break;
            // An unanswered item shows no state icon.
            default:
                ivState.setImageDrawable(null);
                break;
        }
    }
}
