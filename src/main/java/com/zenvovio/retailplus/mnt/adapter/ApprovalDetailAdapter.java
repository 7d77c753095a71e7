/*
 * Feeds an expandable list that draws an approval flow as a vertical timeline, with one group row
 * per approval level and one child row per approver in that level. Both row kinds are recycled
 * through holder objects kept in the view tag, and every bound value is read from the shared
 * flowApps list at the given positions. Line colors and status icons come from ApprovalUtil using
 * a level's status together with mntType, so the same flow can look different for different work
 * order types. The connecting lines depend on neighbouring levels, so a row's look comes from its
 * position in the list as well as its own data.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvovio.retailplus.mnt.ApprovalUtil;
import com.zenvovio.retailplus.mnt.bean.ApprovalDetailModel;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.retailplus.R;

import java.util.List;

public class ApprovalDetailAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<ApprovalDetailModel.FlowAppsBean> flowApps;//审批流程
    private int mntType;//工单类型

    /**
     * The list is kept by reference and must be non-null, because getGroupCount calls size on it
     * directly; each level's getFlowUsers list must also be non-null for the child methods.
     */
    public ApprovalDetailAdapter(Context context, List<ApprovalDetailModel.FlowAppsBean> flowApps, int mntType) {
        this.flowApps = flowApps;
        this.mContext = context;
        this.mntType = mntType;
    }

    @Override
    public int getGroupCount() {
        return flowApps.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return flowApps.get(groupPosition).getFlowUsers().size();
    }

    @Override
    public ApprovalDetailModel.FlowAppsBean getGroup(int groupPosition) {
        return flowApps.get(groupPosition);
    }

    @Override
    public ApprovalDetailModel.FlowAppsBean.FlowUsersBean getChild(int groupPosition, int childPosition) {
        return flowApps.get(groupPosition).getFlowUsers().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only childPosition is returned, so children of different groups share ids; hasStableIds
        // returns false, so the list does not rely on these ids staying fixed across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LevelHolder1 holder1;
        // Views are inflated and looked up once, then the holder rides in the tag; a recycled view
        // keeps whatever the last row set, so each property below is set in both branches of every
        // condition.
        if (convertView == null) {
            holder1 = new LevelHolder1();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_approval_level1, null);
            holder1.top_line_view = (View) convertView.findViewById(R.id.top_line_view);
            holder1.status_iv = (ImageView) convertView.findViewById(R.id.status_iv);
            holder1.bottom_line_view = (View) convertView.findViewById(R.id.bottom_line_view);
            holder1.approval_level_tv = (TextView) convertView.findViewById(R.id.approval_level_tv);
            holder1.approval_type_tv = (TextView) convertView.findViewById(R.id.approval_type_tv);
            holder1.expand_type_iv = (ImageView) convertView.findViewById(R.id.expand_type_iv);
            convertView.setTag(holder1);
        } else {
            holder1 = (LevelHolder1) convertView.getTag();
        }

        //第一个level时上线段隐藏
        if (groupPosition == 0) {
            // With a single level, position 0 is both first and last, so both the top and bottom
            // segments are hidden and only the status icon shows.
            holder1.top_line_view.setVisibility(View.INVISIBLE);
        } else {
            holder1.top_line_view.setVisibility(View.VISIBLE);
            //根据上一级的审批状态设置相应的颜色
            int status = flowApps.get(groupPosition - 1).getStatus();
            int color = ApprovalUtil.getApprovalLevelColor(status, mntType);
            holder1.top_line_view.setBackgroundResource(color);
        }

        //最后一个level时下线段隐藏
        if (groupPosition == flowApps.size() - 1) {
            holder1.bottom_line_view.setVisibility(View.INVISIBLE);
        } else {
            holder1.bottom_line_view.setVisibility(View.VISIBLE);
            //根据当前审批级别的状态设置相应的颜色
            int status = flowApps.get(groupPosition).getStatus();
            int color = ApprovalUtil.getApprovalLevelColor(status, mntType);
            holder1.bottom_line_view.setBackgroundResource(color);
        }

        ApprovalDetailModel.FlowAppsBean flowApp = flowApps.get(groupPosition);
        //根据当前审批级别的状态设置审批结果的小图标
        int approvalLevelStatus = ApprovalUtil.getApprovalLevelStatus(flowApp.getStatus(), mntType);
        holder1.status_iv.setImageResource(approvalLevelStatus);
        //设置审批级别
        String level = ApprovalUtil.getApprovalLevel(mContext, flowApp.getLevel());
        int agreeNum = ApprovalUtil.getAgreeNum(flowApp.getFlowUsers());// 同意人数
        // Shows the level label followed by agreed over total approvers, e.g. a level where
        // getAgreeNum counts 2 of 3 users reads "<label>(2/3)".
        holder1.approval_level_tv.setText(level + "(" + agreeNum + "/" + flowApp.getFlowUsers().size() + ")");
        //设置审批类型
        int flowType = flowApp.getFlowType();
        String approvalType = ApprovalUtil.getApprovalType(mContext, flowType);
        // A null type hides the label with GONE rather than INVISIBLE, so it takes no space in the
        // row.
        if (approvalType != null) {
            holder1.approval_type_tv.setVisibility(View.VISIBLE);
            holder1.approval_type_tv.setText(approvalType);
            // Only mntType 0 gets the orange style; every other value falls to the blue style.
            if (mntType == 0) {
                //橙色样式
                holder1.approval_type_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06918));
                holder1.approval_type_tv.setBackgroundResource(R.drawable.bg_approval_type);
            } else {
                //蓝色样式
                holder1.approval_type_tv.setTextColor(mContext.getResources().getColor(R.color.blue_3269AF));
                holder1.approval_type_tv.setBackgroundResource(R.drawable.bg_approval_type_blue);
            }
        } else {
            holder1.approval_type_tv.setVisibility(View.GONE);
        }
        //设置展开合起状态的箭头图标
        if (isExpanded) {
            holder1.expand_type_iv.setImageResource(R.drawable.icon_arrowup);
        } else {
            holder1.expand_type_iv.setImageResource(R.drawable.icon_arrowdown);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LevelHolder2 holder2;
        if (convertView == null) {
            holder2 = new LevelHolder2();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_approval_level2, null);
            holder2.line_view = (View) convertView.findViewById(R.id.line_view);
            holder2.user_head_iv = (ImageView) convertView.findViewById(R.id.user_head_iv);
            holder2.status_iv = (ImageView) convertView.findViewById(R.id.status_iv);
            holder2.user_name_tv = (TextView) convertView.findViewById(R.id.user_name_tv);
            holder2.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder2);
        } else {
            holder2 = (LevelHolder2) convertView.getTag();
        }

        //设置线段的颜色
        if (groupPosition == flowApps.size() - 1) {
            holder2.line_view.setVisibility(View.INVISIBLE);
        } else {
            holder2.line_view.setVisibility(View.VISIBLE);
            //根据当前审批级别的状态设置相应的颜色
            int status = flowApps.get(groupPosition).getStatus();
            int color = ApprovalUtil.getApprovalLevelColor(status, mntType);
            holder2.line_view.setBackgroundResource(color);
        }

        //设置用户名
        ApprovalDetailModel.FlowAppsBean.FlowUsersBean flowUser = flowApps.get(groupPosition).getFlowUsers().get(childPosition);
        String userName = flowUser.getUserName();
        holder2.user_name_tv.setText(userName);
        String rank = flowUser.getRank();
        //设置用户名字颜色
        int rankType = Integer.valueOf(rank == null ? "0" : rank);
        switch (rankType) {
            case 1:
                holder2.user_name_tv.setTextColor(mContext.getResources().getColor(R.color.purple));
                break;
            case 2:
                holder2.user_name_tv.setTextColor(mContext.getResources().getColor(R.color.orange));
                break;
            case 3:
                holder2.user_name_tv.setTextColor(mContext.getResources().getColor(R.color.blue));
                break;
            case 4:
                holder2.user_name_tv.setTextColor(mContext.getResources().getColor(R.color.green));
                break;
            default:
                holder2.user_name_tv.setTextColor(mContext.getResources().getColor(R.color.color_4d));
                break;
        }

        //设置用户头像
        String portrait = flowUser.getPortrait();
        RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_approval_head).diskCacheStrategy(DiskCacheStrategy.ALL);
        // An empty or null portrait loads the placeholder drawable itself; loading into the same
        // ImageView replaces any earlier Glide request on that recycled view.
        if (!TextUtils.isEmpty(portrait)) {
            Glide.with(mContext).load(portrait).apply(options).into(holder2.user_head_iv);
        } else {
            Glide.with(mContext).load(R.drawable.icon_approval_head).into(holder2.user_head_iv);
        }
        //加载审批人按钮的状态
        int approvalStatus = ApprovalUtil.getApprovalStatus(flowUser.getStatus());
        holder2.status_iv.setImageResource(approvalStatus);
        //加载审批按钮的时间
        String timezoneGMT8ToDefault = TimeZoneUtil.timezoneGMT8ToDefault(flowUser.getUpdatedTime(), "MM-dd HH:mm");
        holder2.time_tv.setText(timezoneGMT8ToDefault);
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps approver rows from being selectable, so tapping them triggers no
        // child click handling.
        return false;
    }

    /**
     * 二级level holder
     */
    class LevelHolder2 {
        private View line_view;//竖线
        private ImageView user_head_iv;
        private ImageView status_iv;
        private TextView user_name_tv;
        private TextView time_tv;
    }

    /**
     * 一级level holder
     */
    class LevelHolder1 {
        private View top_line_view;
        private ImageView status_iv;
        private View bottom_line_view;
        private TextView approval_level_tv;
        private TextView approval_type_tv;
        private ImageView expand_type_iv;
    }
}
