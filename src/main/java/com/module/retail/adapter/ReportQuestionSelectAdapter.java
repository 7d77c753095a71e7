/*
 * Backs a two-level expandable list where each group is a ReportSelectIssue and its children are
 * the entries of that group's BVIssueList. Selection state lives in the beans themselves: each
 * child has a selectOne flag and each group has an allCheck flag, and the click handlers keep the
 * two in step. canSelect limits selection to one group at a time, so once a child in some other
 * group is selected, this group's icons are cleared and its taps are ignored. After every accepted
 * tap the adapter casts its context to ReportQuestionSelectActivity and calls getSelectNumIssue,
 * so it must be built with that activity as its context. It then redraws every row with
 * notifyDataSetChanged.
 */
package com.module.retail.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.retail.ReportQuestionSelectActivity;
import com.module.retail.bean.ReportSelectIssue;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.retailplus.R;

import java.util.List;

public class ReportQuestionSelectAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * The adapter reads this list live on every call. getChildrenCount and getChild call
     * getBVIssueList on each group with no null check, so each group's list must be non-null when
     * these run.
     */
    private List<ReportSelectIssue> flowApps;

    public ReportQuestionSelectAdapter(Context mContext, List<ReportSelectIssue> flowApps) {
        this.flowApps = flowApps;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return flowApps.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return flowApps.get(groupPosition).getBVIssueList().size();
    }

    @Override
    public ReportSelectIssue getGroup(int groupPosition) {
        return flowApps.get(groupPosition);
    }

    @Override
    public ReportSelectIssue.BVIssueListBean getChild(int groupPosition,
                                                      int childPosition) {
        return flowApps.get(groupPosition).getBVIssueList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are just positions, and child ids restart at 0 in each group, so a child id is
        // only unique within its group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        LevelHolder1 levelHolder1;
        // Views are inflated only when there is nothing to recycle. The holder kept in the tag
        // saves repeated findViewById calls on reused rows.
        if (convertView == null) {
            levelHolder1 = new LevelHolder1();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_issue, null);
            levelHolder1.expand_type_iv = (ImageView) convertView.findViewById(R.id.expand_type_iv);
            levelHolder1.store_name_tv = (TextView) convertView.findViewById(R.id.store_name_tv);
            levelHolder1.iv_select_image = (ImageView) convertView.findViewById(R.id.iv_select_image);
            convertView.setTag(levelHolder1);
        } else {
            levelHolder1 = (LevelHolder1) convertView.getTag();
        }

        ReportSelectIssue flowApp = flowApps.get(groupPosition);
        // Shows the template name followed by the child count, so a template "Daily" with 3 issues
        // reads "Daily(3)".
        levelHolder1.store_name_tv.setText(flowApp.getTemplateName() + "(" + flowApp.getBVIssueList().size() + ")");
        if (isExpanded) {
            levelHolder1.expand_type_iv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrowup);
        } else {
            levelHolder1.expand_type_iv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrowdown);
        }

        // The icon has three states: selected when the whole group is checked, an empty round icon
        // when this group may still be selected, and no image at all when a child in another group
        // is already selected.
        if (flowApp.isAllCheck()) {
            levelHolder1.iv_select_image.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_select);
        } else if (canSelect(groupPosition)) {
            levelHolder1.iv_select_image.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_un_select_round);
        } else {
            levelHolder1.iv_select_image.setImageResource(0);
        }

        // The listener is set again on every bind because it captures this bind's flowApp and
        // groupPosition, and a recycled view would otherwise act on an old group.
        levelHolder1.iv_select_image.setOnClickListener(v -> {
            if (canSelect(groupPosition)) {
                if (flowApp.isAllCheck()) {
                    flowApp.setAllCheck(false);
                } else {
                    flowApp.setAllCheck(true);
                }
                List<ReportSelectIssue.BVIssueListBean> bvIssueList = flowApp.getBVIssueList();
                // Every child copies the group's new allCheck value, so checking the group selects
                // all of its children and unchecking clears them.
                if (bvIssueList != null) {
                    for (ReportSelectIssue.BVIssueListBean bvIssueListBean : bvIssueList) {
                        bvIssueListBean.setSelectOne(flowApp.isAllCheck());
                    }
                }
                ((ReportQuestionSelectActivity) mContext).getSelectNumIssue();
                // Redraws all groups so the other groups' icons are recomputed through canSelect
                // after the selection moves.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        LevelHolder2 levelHolder2;
        if (convertView == null) {
            levelHolder2 = new LevelHolder2();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_issue2, null);
            levelHolder2.root_view = convertView.findViewById(R.id.root_view);
            levelHolder2.tvTaskState = convertView.findViewById(R.id.tv_task_state);
            levelHolder2.tvType = convertView.findViewById(R.id.tv_type);
            levelHolder2.tvRank = convertView.findViewById(R.id.tv_rank);
            levelHolder2.tvTime = convertView.findViewById(R.id.tv_time);
            levelHolder2.tvName = convertView.findViewById(R.id.tv_name);
            // The name's layout colors are captured once, when the view is first inflated and
            // before any rank color is applied, so the default case can restore them on a recycled
            // row.
            levelHolder2.defaultNameColors = levelHolder2.tvName.getTextColors();
            levelHolder2.ivSelectImage = convertView.findViewById(R.id.iv_select_image);
            convertView.setTag(levelHolder2);
        } else {
            levelHolder2 = (LevelHolder2) convertView.getTag();
        }
        ReportSelectIssue.BVIssueListBean bvIssueListBean = flowApps.get(groupPosition).getBVIssueList().get(childPosition);
        // Joins template, category and questionnaire tag with slashes, for example "T/C/Q". A null
        // part shows as the text "null" through string concatenation.
        levelHolder2.tvType.setText(String.valueOf(bvIssueListBean.getTemplateName() + "/" + bvIssueListBean.getCateName() + "/" + bvIssueListBean.getQuestionnaireTag()));
        // The remark is shown when it is present. An empty or null remark falls back to the
        // Picture string resource.
        if (!TextUtils.isEmpty(bvIssueListBean.getIssueRemark())) {
            levelHolder2.tvRank.setText(bvIssueListBean.getIssueRemark());
        } else {
            levelHolder2.tvRank.setText(mContext.getString(com.syrevel.rpsdk.R.string.Picture));
        }
        levelHolder2.tvName.setText(bvIssueListBean.getUserName());
        levelHolder2.tvTime.setText(TimeZoneUtil.timezoneGMT8ToDefault(bvIssueListBean.getAddDate()));
        // Only ranks 1 to 4 set a color. Any other rank restores the name's layout color.
        switch (bvIssueListBean.getRank()) {
            case 1:
                levelHolder2.tvName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.purple));
                break;
            case 2:
                levelHolder2.tvName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange));
                break;
            case 3:
                levelHolder2.tvName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.blue));
                break;
            case 4:
                levelHolder2.tvName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green));
                break;
            default:
                levelHolder2.tvName.setTextColor(levelHolder2.defaultNameColors);
                break;
        }

        if (bvIssueListBean.isSelectOne()) {
            levelHolder2.ivSelectImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_select);
        } else if (canSelect(groupPosition)) {
            levelHolder2.ivSelectImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_un_select_round);
        } else {
            levelHolder2.ivSelectImage.setImageResource(0);
        }
        // The whole row toggles the child, not just its icon, and the tap is ignored while another
        // group holds a selection.
        levelHolder2.root_view.setOnClickListener(v -> {
            if (canSelect(groupPosition)) {
                if (bvIssueListBean.isSelectOne()) {
                    bvIssueListBean.setSelectOne(false);
                } else {
                    bvIssueListBean.setSelectOne(true);
                }
                List<ReportSelectIssue.BVIssueListBean> bvIssueList = flowApps.get(groupPosition).getBVIssueList();

                // allCheck is first set to true and then cleared if any child is unselected. For
                // example, with 3 children, 2 selected gives false, and selecting the third gives
                // true.
                flowApps.get(groupPosition).setAllCheck(true);
                for (ReportSelectIssue.BVIssueListBean listBean : bvIssueList) {
                    if (!listBean.isSelectOne()) {
                        flowApps.get(groupPosition).setAllCheck(false);
                    }
                }
                ((ReportQuestionSelectActivity) mContext).getSelectNumIssue();
                notifyDataSetChanged();
            }
        });
        // The task-state label is shown only when the task count is positive. A count of zero or
        // less hides it.
        if (bvIssueListBean.getTaskCount() <= 0) {
            levelHolder2.tvTaskState.setVisibility(View.GONE);
        } else {
            levelHolder2.tvTaskState.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Returns false as soon as any child in a group other than groupPosition is selected, and true
     * otherwise, including when flowApps is null. For example, with groups A and B and one child
     * of B selected, canSelect(0) is false and canSelect(1) is true.
     */
    private boolean canSelect(int groupPosition) {
        if (flowApps != null) {
            for (ReportSelectIssue issue : flowApps) {
                if (flowApps.indexOf(issue) != groupPosition) {
                    List<ReportSelectIssue.BVIssueListBean> bvIssueList = issue.getBVIssueList();
                    if (bvIssueList != null) {
                        for (ReportSelectIssue.BVIssueListBean bvIssueListBean : bvIssueList) {
                            if (bvIssueListBean.isSelectOne()) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child counts as selectable for the list widget. The checkbox state is tracked
        // separately through the beans' flags.
        return true;
    }

    class LevelHolder1 {
        private ImageView expand_type_iv;
        private TextView store_name_tv;
        private ImageView iv_select_image;
    }

    class LevelHolder2 {
        private View root_view;
        private TextView tvTaskState;
        private TextView tvType;
        private TextView tvRank;
        private TextView tvTime;
        private TextView tvName;
        private ColorStateList defaultNameColors;
        private ImageView ivSelectImage;
    }

}
