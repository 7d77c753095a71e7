/*
 * Binds a two-level expandable list for reviewing prop requests. Each group is a store header read
 * from the map key "storeIssueDetail", and its children are the MTNPropIssueDetail rows under
 * "issueList". In each child row the reviewer edits the approved count, vendor, priority and
 * status, and every edit is written straight into the shared row object. A count edit recomputes
 * the row subtotal, rebuilds the per-store totals in mntDateSort, and pushes the new total to the
 * store header through a callback stored on the group object when the header was bound. Vendor,
 * repeat and status requests go through MaintenanceService to Handlers that act only on the reply
 * whose UUID matches the latest request, and status changes update the pass-id list held by the
 * hosting activity.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNVendor;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.mnt.NextClick;
import com.zenvovio.retailplus.mnt.activity.ApplyCheckActivity;
import com.zenvovio.retailplus.mnt.activity.PropApplyCheckActivity;
import com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.DivideUtil;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.CustomerDialog;
import com.zenvovio.widget.RepeatedMntDialog;
import com.zenvovio.widget.StateDialog;
import com.zenvovio.widget.StateDialogVendor;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.zenvovio.widget.addissue.IssueModel;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.util.RVDateTime;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Context given to the constructor is cast to Activity for fragment managers and progress
 * dialogs, so it must be an Activity. Pass-id updates and the next-step button are handled only
 * when the host is PropApplyCheckActivity or ApplyCheckActivity; with any other host those updates
 * are skipped.
 */
public class PropApplyCheckStoreAdapter extends BaseExpandableListAdapter {

    Context mContext;
    /**
     * Holds the UUID returned by the latest repeat-list request. Because this field is shared by
     * every row, a click on a second row before the first reply arrives makes RepeatCheckHandler
     * ignore the first reply.
     */
    String UUID_getCategoryrepeatList;
    StateDialog mDialogPriority;
    /**
     * Kept as a field because HoldClickListener dismisses it directly when the row is already on
     * hold; it always refers to the status dialog opened most recently.
     */
    CustomerDialog mDialogStatus;
    RepeatedMntDialog mRepeatedMntDialog;
    /**
     * Holds the UUID of the latest vendor-list request and is shared by all rows, so only the
     * reply to the most recent supplier click opens a dialog.
     */
    String UUID_getPropVendorList;
    /**
     * Shared by the hold and the refuse paths. A hold started after a refuse, or the reverse,
     * makes the earlier request's handler ignore its reply.
     */
    String UUID_setIssueStatus;
    StateDialogVendor mDialogSupplier;
    //    +该问题正常审核时，重复维修列表
    List<MTNPropIssueDetail> mRepeatedMTNPropIssueDetail = new ArrayList<>();
    //    +供应商选中的下标
    int mIntSupplierPosition = -1;

    /**
     * One map per store group, with the header object under "storeIssueDetail" and the child rows
     * under "issueList". Group and child positions index straight into this list and its inner
     * lists.
     */
    private List<HashMap<String, Object>> mDatas;
    //     +门店所有工单的价格之和
    private Map<String, Double> mntDateSort;
    //    构造器
    public PropApplyCheckStoreAdapter(Context mContext, List<HashMap<String, Object>> Datas) {
        this.mContext = mContext;
        // Only the reference is stored, so the row objects edited here are the same objects the
        // caller's list holds, and edits are visible to the activity without copying back.
        this.mDatas = Datas;
    }
    //设置门店审核总价
    public void setStoreAllPrice(Map<String, Double> mntDateSort) {
        // Totals passed in here are shown unchanged until the first count edit. At that point
        // changeStoreAllPrice replaces the whole map with freshly computed values.
        this.mntDateSort = mntDateSort;
    }
    /**
     * Rebuilds mntDateSort from scratch as the sum of unit price times approved count over each
     * group's rows. Groups with a null or empty issueList add no entry, so their header keeps the
     * total hidden. It runs after every count edit, so its cost grows with the total number of
     * rows in the list.
     */
    public void changeStoreAllPrice() {
        mntDateSort = new HashMap<>();
        for (HashMap<String, Object> hashMap : mDatas) {
            List<MTNPropIssueDetail> list = (List<MTNPropIssueDetail>) hashMap.get("issueList");
            if(list!=null&&list.size()>0) {
                // The store key comes from the first child only. All rows in a group are treated
                // as belonging to that store.
                String storeId = list.get(0).getMtnIssueDetail().getStore().getStoreID();
                // If an earlier group already produced a total for this store ID, this group is
                // skipped. When two groups share a store, only the first group's rows are summed.
                Double price1 = mntDateSort.get(storeId);
                if (price1 == null) {//没有该门店总价算出门店总价
                    BigDecimal price = null;
                    for (MTNPropIssueDetail mtnPropIssueDetail : list) {
                        BigDecimal itemPrice;
                        try {
                            // Example: unit price "12.5" with approved count 3 gives 12.5 × 3 =
                            // 37.5. A null count is treated as 0, so that row adds nothing to the
                            // total.
                            itemPrice = new BigDecimal(mtnPropIssueDetail.getMtnProp().getUnitPrice()).multiply(BigDecimal.valueOf(mtnPropIssueDetail.getApprovalCount() == null ? 0 : mtnPropIssueDetail.getApprovalCount()));
                        } catch (Exception e) {
                            // An unparsable or null unit price, or a row without a prop, throws
                            // here and is counted as zero instead of aborting the whole sum.
                            itemPrice = BigDecimal.ZERO;
                        }
                        // The running sum starts as null and takes the first row's value. The size
                        // check above guarantees at least one pass, so price is set before it is
                        // stored.
                        if (price == null) {
                            price = itemPrice;
                        } else {
                            price = price.add(itemPrice);
                        }
                    }
                    // Stored as a double without rounding. The header shows it through
                    // Double.toString, so 37.5 appears as "37.5" and not with two decimals like
                    // the row subtotal.
                    mntDateSort.put(storeId,price.doubleValue());
                }
            }
        }
    }
    //返回一级列表的个数
    @Override
    public int getGroupCount() {
        // A null mDatas throws inside the try and is reported as zero groups, so the list shows
        // nothing instead of failing.
        try {
            return mDatas.size();
        } catch (Exception e) {
            return 0;
        }
    }

    //返回每个一级列表下边有多少个二级列表
    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            //            +子列表个数
            int childrenSize = ((List<MTNIssueDetail>) mDatas.get(groupPosition).get("issueList")).size();
            return childrenSize;
        } catch (Exception e) {
            return 0;
        }
    }
    //    +每一级的数据
    @Override
    public MTNIssueDetail getGroup(int groupPosition) {
        // Throws ClassCastException or NullPointerException if the map lacks a proper header
        // object. Every bind path calls this without a guard.
        return (MTNIssueDetail) mDatas.get(groupPosition).get("storeIssueDetail");
    }
    //每个二级列表的数据
    @Override
    public MTNIssueDetail getChild(int groupPosition, int childPosition) {
        // The declared type is MTNIssueDetail, but getChildView casts the result to
        // MTNPropIssueDetail, so each issueList must hold MTNPropIssueDetail objects.
        return (MTNIssueDetail) ((List<MTNIssueDetail>) mDatas.get(groupPosition).get("issueList")).get(childPosition);
    }


    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds is false, so the list cannot keep per-row state
        // across data changes by id.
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable through the list itself. Detail opening is handled by the click
        // listener on each row's container.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        LevelHolder1 holder = null;
        // Standard view-holder reuse: views are looked up once per inflated header and stored in
        // the tag, and recycled headers read them back.
        if (convertView == null) {
            holder = new LevelHolder1();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_maintain_check_store_group,null);
            holder.expand_type_iv = (ImageView) convertView.findViewById(R.id.expand_type_iv);
            holder.store_name_tv = (TextView) convertView.findViewById(R.id.store_name_tv);
            holder.prop_approval_price_view = convertView.findViewById(R.id.prop_approval_price_view);
            holder.approval_price_tv = (TextView) convertView.findViewById(R.id.approval_price_tv);
//            +把该元素保存在对象中
            convertView.setTag(holder);
        } else {
//            +降低ConvertView的资源消耗
            holder = (LevelHolder1) convertView.getTag();
        }
//        +设置显示内容
        holder.store_name_tv.setText(getGroup(groupPosition).getStore().getStoreName());
//        +门店的审核总价
        holder.prop_approval_price_view.setVisibility(View.GONE);
        // Tags the price view with this group's object, so the callback below can tell whether
        // this header still shows the same group when it fires later.
        holder.approval_price_tv.setTag(getGroup(groupPosition));
        // The price block stays hidden unless a total exists for this store. A header recycled
        // from a store with a total therefore does not keep showing the old amount.
        if (mntDateSort != null) {
            Double price = mntDateSort.get(getGroup(groupPosition).getStore().getStoreID());
            if (price != null) {
                holder.prop_approval_price_view.setVisibility(View.VISIBLE);
                holder.approval_price_tv.setText(price.toString());
            }
        }
//        +是否扩展布局
        if (isExpanded) {
            // The right-pointing arrow is used while the group is expanded and the expand arrow
            // while it is collapsed.
            holder.expand_type_iv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_right);
        } else {
            holder.expand_type_iv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_expand);
        }
        // A final copy is needed because the lambda below captures it. It fixes the callback to
        // this exact header view.
        LevelHolder1 finalHolder = holder;
        // The callback is replaced on each group bind and holds the holder of the group view bound
        // most recently, which is the header the child watcher refreshes. It reads mntDateSort as
        // rebuilt by changeStoreAllPrice and leaves the header unchanged when the store has no
        // entry or the header has since been bound to another group.
        getGroup(groupPosition).setChangeApprovalCount(()->{
            Double price = mntDateSort.get(getGroup(groupPosition).getStore().getStoreID());
            if (price != null && finalHolder.approval_price_tv.getTag() == getGroup(groupPosition)) {
                finalHolder.prop_approval_price_view.setVisibility(View.VISIBLE);
                finalHolder.approval_price_tv.setText(price.toString());
            }
        });
        return convertView;
    }

    //    +显示二级列表
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup viewGroup) {
        LevelHolder2 holder;
        if (convertView == null) {
            holder = new LevelHolder2();
            // Inflated with a null parent, so layout parameters from the root of the layout are
            // not applied by the inflater.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_prop_check_store_child,null);
            holder.tvId = (TextView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_tv_id);
            holder.tvApplyUserName = (TextView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_tv_applyusername);
            holder.tvAddDate = (TextView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_tv_adddate);
            holder.tvCategory = (TextView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_tv_category);
            holder.tvDuplicate = (TextView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_tv_duplicate);
            holder.tvProblem = (TextView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_tv_problem);
            holder.tvValidTime = (TextView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_tv_validtime);
            holder.tvApplyAmount = (TextView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_tv_apply_amount);
            holder.etApproveAmount = (EditText) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_et_approve_amount);
            holder.tvSupplier = (TextView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_tv_supplier);
            holder.tvPriority = (TextView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_tv_priority);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_tv_status);
            holder.ivStatus = (ImageView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_iv_status);
            holder.rlSupplier = (RelativeLayout) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_rl_supplier);
            holder.rlPriority = (RelativeLayout) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_rl_priority);
            holder.rlStatus = (RelativeLayout) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_rl_status);
            holder.llContainer = (LinearLayout) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_ll_container);
            holder.approve_amount_title = (TextView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_tv_approve_amount_title);
            holder.understock_tv = (TextView) convertView.findViewById(R.id.understock_tv);
            holder.prop_price_title_tv= (TextView) convertView.findViewById(R.id.prop_price_title_tv);
            holder.prop_price_tv= (TextView) convertView.findViewById(R.id.prop_price_tv);
            holder.total_price_title_tv = (TextView) convertView.findViewById(R.id.total_price_title_tv);
            holder.total_price_tv = (TextView) convertView.findViewById(R.id.total_price_tv);
            holder.prop_price_view = convertView.findViewById(R.id.prop_price_view);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder, and with it every listener that was attached to a
            // previous item. Each one is replaced further down.
            holder = (LevelHolder2) convertView.getTag();
        }
//        +如果已经设置过TextWatcher 则移除
        if (holder.etApproveAmount.getTag() instanceof TextWatcher) {
            // The old watcher must be removed before the setText calls below. Otherwise setting
            // this item's text would run the previous item's watcher and overwrite that item's
            // approved count with this item's value.
            holder.etApproveAmount.removeTextChangedListener((TextWatcher) holder.etApproveAmount.getTag());
        }
//        +获取数据
        MTNIssueDetail parent = getGroup(groupPosition);
        // The parent header supplies the store and the applicant; the child row supplies
        // everything else shown below.
        MTNPropIssueDetail item = (MTNPropIssueDetail) getChild(groupPosition, childPosition);
        StoreVO store = parent.getStore();

        holder.tvId.setText(String.valueOf(item.getMtnIssueDetail().getIssueDetailCode()));
//        +申请人名字 等级
        switch (parent.getUser().getRank()) {
            // The colour comes from the rank of the group header's user, not of the row, so every
            // row in a store shows the same applicant colour. Ranks 1 to 4 map to purple, orange,
            // blue and green.
            case 1:
                //                文字颜色
                holder.tvApplyUserName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.purple));
                break;
            case 2:

                holder.tvApplyUserName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange));
                break;
            case 3:

                holder.tvApplyUserName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.blue));
                break;
            case 4:

                holder.tvApplyUserName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green));
                break;
            // Any other rank, including 0 or a negative value, falls back to the grey colour.
            default:
//                其他的
                holder.tvApplyUserName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
                break;
        }

        holder.tvApplyUserName.setText(String.valueOf(parent.getUser().getName()));
        // The stored date is converted by TimeZoneUtil before parsing. If the result does not
        // match the "yyyy-MM-dd HH:mm:ss" pattern, the catch below clears the date text rather
        // than showing a stale value.
        String addDate = TimeZoneUtil.timezoneGMT8ToDefault(item.getMtnIssueDetail().getAddDate());
        //        +时间调整
        try {
            holder.tvAddDate.setText(RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(addDate, "yyyy-MM-dd HH:mm:ss")));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.tvAddDate.setText(null);
        }

//                +根据语言版本改变“审核数量”的显示
        holder.approve_amount_title.setText(mContext.getText(com.syrevel.rpsdk.R.string.approve_amount) + ":");
        // The red asterisk is part of the hint, so it shows only while no vendor name is set and
        // disappears once a vendor is chosen.
        holder.tvSupplier.setHint(Html.fromHtml("<font color=#eb4446>*</font>" + mContext.getString(com.syrevel.rpsdk.R.string.supplier)));
//  +种类
        holder.tvCategory.setText("" + item.getCategory().getFullName());
//        重复的的报修维修
        if (!item.isRepeat()) {
            // The duplicate link shows only for rows flagged as repeats. Its click listener is
            // attached on every bind either way.
            holder.tvDuplicate.setVisibility(View.GONE);
        } else {
            holder.tvDuplicate.setVisibility(View.VISIBLE);
        }
//  +问题描述
        holder.tvProblem.setText("" + item.getMtnProp().getName());
//         +到期剩余天数
        if (!SDKUtil.isNull(item.getExpireDate())) {
            Date date;
            String expireDate = item.getExpireDate();
            // A ten-character value is taken as date-only and gets a midnight time appended, so it
            // parses with the same full pattern as a date-time value.
            if (expireDate.length() == 10) {
              /*
              String必须为标准的日期 ，否则会解析出错，失败
             */
                expireDate += " 00:00:00";
            }
            date = DateUtil.StringToDate(expireDate, "yyyy-MM-dd HH:mm:ss");
            // Counts the days from now until expiry. Only values 1 to 15 are shown: a value of 15
            // shows the notice, while 16, 0 or a negative result hides it.
            int leftDays = DateUtil.daysBetweenOfTwo(new Date(), date);
//            +大于0 且小于等于15 时显示剩余天数
            if (leftDays > 0 && leftDays <= 15) {
                holder.tvValidTime.setVisibility(View.VISIBLE);
                holder.tvValidTime.setText(mContext.getString(com.syrevel.rpsdk.R.string.expire_days_prefix) + leftDays + mContext.getString(com.syrevel.rpsdk.R.string.expire_days_postfix));
            } else {
                holder.tvValidTime.setVisibility(View.GONE);
            }
        } else {
            holder.tvValidTime.setVisibility(View.GONE);
        }
//申请数量为空，设置为0
        if (item.getApplyCount()==null) {
            // A missing apply count is written back into the model as 0, along with an approved
            // count of 0. Binding therefore changes the data, and those zeros feed the subtotal
            // and store total.
            holder.tvApplyAmount.setText("0");
            item.setApplyCount(0);
            holder.etApproveAmount.setText("0");
            item.setApprovalCount(0);
        } else {
            // When the approved count is null, the field is left blank rather than zero. The
            // subtotal below still treats the missing count as 0.
            holder.tvApplyAmount.setText(item.getApplyCount() + "");// +申请数量
//  +审核数量
            holder.etApproveAmount.setText(item.getApprovalCount() == null ? "" : item.getApprovalCount() + "");
        }

//库存不足
        if(item.getUnderStock() == 1) {
            // The flag is read as it was left by the last underStock call on this item. Only the
            // value 1 gets the red border; any other value gets the plain background.
            holder.understock_tv.setVisibility(View.VISIBLE);
            holder.llContainer.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_white_boder_red);
        } else {
            holder.understock_tv.setVisibility(View.GONE);
            holder.llContainer.setBackgroundResource(com.syrevel.rpsdk.R.color.white_percent_of_95);
        }
//        +供应商
        if (item.getVendor() != null && !SDKUtil.isNull(item.getVendor().getVendorName())
                ) {
            // Cleared explicitly when there is no vendor name, so a recycled row does not keep the
            // previous item's vendor.
            holder.tvSupplier.setText("" + item.getVendor().getVendorName());
        } else {
            holder.tvSupplier.setText("");
        }
//        +优先级
        if (item.getPriority() != null) {
            // In the Japan build, Japanese uses DataName and any other language uses DataNameEN.
            // In other builds Chinese uses DataName and any other language uses DataNameEN.
            // PriorityClickListener follows the same rule.
            if(ConstantNet.isJapanVersion()) {
//            　日本版显示日文
                if(SDKUtil.isLanguageJP(mContext)) {
                    holder.tvPriority.setText(item.getPriority().getDataName());
                } else {
                    holder.tvPriority.setText(item.getPriority().getDataNameEN());
                }
            } else {
                if(SDKUtil.isLanguageCN(mContext)) {
                    holder.tvPriority.setText(item.getPriority().getDataName());
                } else {
                    holder.tvPriority.setText(item.getPriority().getDataNameEN());
                }
            }
        } else {
            holder.tvPriority.setText("");
        }

        // Reset the status box to the unchecked look first, so a recycled row does not keep the
        // status of the item it showed before; an item refused here (status 11) stays refused.
        holder.tvStatus.setText("");
        holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graydown);
        holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_white);
        // The three checks run in order and each overwrites the one before. An item that is
        // verified therefore shows the green sent label even if its status is 11 or 2.
        if (item.getStatus()==11) {// +refused
            holder.tvStatus.setText(mContext.getString(com.syrevel.rpsdk.R.string.refused));
            holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_whitedown);
            holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_red);
        }
        if (item.getStatus()==2) {// +hold
            holder.tvStatus.setText(mContext.getString(com.syrevel.rpsdk.R.string.hold));
            holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_whitedown);
            holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_orange);
        }
        if (item.isVerified()) {// +审核通过
            holder.tvStatus.setText(mContext.getString(com.syrevel.rpsdk.R.string.mnt_send_single));
            holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_whitedown);
            holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_green);
        }
//        +设置维修报修的费用，按照报修单的数量的
        if (item.getMtnProp() != null ) {
            // The price block shows only for rows with a prop; otherwise it is hidden, so no stale
            // price remains on a recycled row.
            holder.prop_price_view.setVisibility(View.VISIBLE);
            holder.prop_price_title_tv.setText(mContext.getString(com.syrevel.rpsdk.R.string.unit_price) + "\uff1a");
            String unit = item.getMtnProp().getUnit();
            String unitPrice = item.getMtnProp().getUnitPrice();
            try {
                if (unit == null) {
                    // Without a unit, only the formatted price is shown. With a unit, the unit is
                    // appended after a slash.
                    holder.prop_price_tv.setText(DivideUtil.replace(unitPrice));
                } else {
                    holder.prop_price_tv.setText(DivideUtil.replace(unitPrice)  + "/" + unit);
                }
            } catch (Exception e) {
                // A unit price that DivideUtil.replace cannot handle leaves the price text empty
                // instead of stopping the bind.
                holder.prop_price_tv.setText("");
            }
            holder.total_price_title_tv.setText(mContext.getString(com.syrevel.rpsdk.R.string.mnt_subtotal_price_tv) + "\uff1a");
            try {
                BigDecimal totalPrice;
                //            +计算小计价格（单价 × 审核数量）
                totalPrice = new BigDecimal(unitPrice).multiply(BigDecimal.valueOf(item.getApprovalCount() == null ? 0 : item.getApprovalCount())).setScale(2,BigDecimal.ROUND_HALF_UP);
                // Example: unit price "12.5" times approved count 3 is 37.5, scaled with half-up
                // rounding to 37.50 before formatting. A count of null gives 0.00.
                holder.total_price_tv.setText(DivideUtil.replace(totalPrice.toString()));
            } catch (Exception e) {
                // An unparsable unit price shows "0.0" rather than an error.
                holder.total_price_tv.setText("0.0");
            }
        } else {
            holder.prop_price_view.setVisibility(View.GONE);
        }

//        +点击显示详情
        holder.llContainer.setOnClickListener(new DetailClickListener(item));
//        +点击显示重复报修
        holder.tvDuplicate.setOnClickListener(new DuplicateClickListener(item, store));

        // Captures this bind's holder and item. It is stored in the EditText tag below so the next
        // bind of this view can detach it before reusing the row.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field leaves the approved count null. The subtotal and the store
                // total then treat the row as 0.
                if (!holder.etApproveAmount.getText().toString().trim().equals("")) {
                    // Only the text is checked for emptiness here; the value is used as parsed,
                    // without trimming.
                    int num = Integer.parseInt(holder.etApproveAmount.getText().toString());
                    int limit;
//        +审核数量小于1时设为1
                    if (num < 1) {
                        // Counts below 1 are raised to 1. This setText runs the same watcher again
                        // with "1", which is already valid, so the nested pass writes the count
                        // once and ends.
                        holder.etApproveAmount.setText("1");
                        holder.etApproveAmount.setSelection(1);
                        num = 1;
                    } else {
//                    +ReferenceId不为空时，审核数量不能大于申请数量
                        if(item.getMtnProp().getReferenceId() != null) {
                            // The cap applies only when the prop has a reference ID. Example:
                            // apply count 5 and typed 8 gives text "5", cursor at the end, and
                            // approved count 5. Without a reference ID any positive count is kept.
                            limit = item.getApplyCount();
                            if (num > limit) {
                                holder.etApproveAmount.setText(limit + "");
                                holder.etApproveAmount.setSelection(holder.etApproveAmount.getText().length());
                                num = limit;
                            }
                        }
                    }
                    // The new count is stored before underStock runs, because underStock compares
                    // the vendor's count against the item's approved count.
                    item.setApprovalCount(num);

                    //                +判断库存是否不足
                    underStock(item, holder.llContainer, holder.understock_tv);
                } else {
                    // No stock check runs for an empty field. The understock flag and border keep
                    // whatever the last check set.
                    item.setApprovalCount(null);
                }
//                更新total的值
                if (item.getMtnProp() != null  ) {
                    // The same formula as at bind time, repeated here so the subtotal follows each
                    // keystroke without rebinding the row.
                    String unitPrice = item.getMtnProp().getUnitPrice();
                    try {
                        BigDecimal totalPrice;
                        //            +计算小计价格（单价 × 审核数量）
                        totalPrice = new BigDecimal(unitPrice).multiply(BigDecimal.valueOf(item.getApprovalCount() == null ? 0 : item.getApprovalCount())).setScale(2,BigDecimal.ROUND_HALF_UP);
                        holder.total_price_tv.setText(DivideUtil.replace(totalPrice.toString()));
                    } catch (Exception e) {
                        holder.total_price_tv.setText("0.0");
                    }
                }
                // The totals are rebuilt first because the header callback only reads mntDateSort.
                // Calling the callback first would show the previous total.
                changeStoreAllPrice();//  +更改门店的价格
                // Runs the lambda stored on the group object by getGroupView. It updates the
                // header only if that header still shows this group and the store has a total.
                getGroup(groupPosition).getChangeApprovalCount().changePriceListener();//  +更改门店在   门店一级视图  的价格
            }
        };
        holder.etApproveAmount.addTextChangedListener(watcher);//  +编辑框内容监听
        // Stored in the tag so the next bind of this view can find and remove it before any text
        // is set.
        holder.etApproveAmount.setTag(watcher);


        //        +供应商等级选择
        holder.rlSupplier.setOnClickListener(new SupplierClickListener(item, holder));
//        +优先级
        holder.rlPriority.setOnClickListener(new PriorityClickListener(item, holder));
//        +状态
        holder.rlStatus.setOnClickListener(new StatusClickListener(holder, item));
        return convertView;
    }

    /**
     * Holds the views of one child row. Listeners keep a reference to the holder, so their later
     * updates go to whatever item the row shows by then.
     */
    final class LevelHolder2 {
        TextView tvId, tvApplyUserName, tvAddDate, tvCategory, tvDuplicate, tvProblem,
                tvValidTime, tvApplyAmount, tvSupplier, tvPriority, tvStatus;
        EditText etApproveAmount;
        RelativeLayout rlSupplier, rlPriority, rlStatus;
        ImageView ivStatus;
        LinearLayout llContainer;
        TextView approve_amount_title;
        TextView  understock_tv;
        TextView  prop_price_title_tv;
        TextView  prop_price_tv;
        TextView total_price_title_tv;
        TextView total_price_tv;
        View prop_price_view;
    }

    /**
     * Holds the views of one store header. approval_price_tv's tag carries the group object for
     * the identity check in the price callback.
     */
    final class LevelHolder1 {
        ImageView expand_type_iv;
        TextView store_name_tv;
        View prop_approval_price_view;
        TextView approval_price_tv;
    }

//    +判断库存是否不足：审核数量大于供应商库存数量时库存不足
    final void underStock(MTNPropIssueDetail item, LinearLayout lly, TextView textView) {
        //        是否允许超限
        boolean outOfStcokApplyProp = Control.getControl().getOwnerInfo().isOutOfStcokApplyProp();
//        1、先重置不足状态
        item.setUnderStock(0);
//        +审核状态
        if(!outOfStcokApplyProp) {// +禁止超库存申请
            // The flag is set only when over-stock requests are not allowed, NextClick.clickNext
            // is true, the item is verified, and a vendor with a non-empty ID is chosen. In any
            // other case the item ends up not understocked.
            if(NextClick.clickNext) {//  +已经点击下一步   +验证过了
                if (item.isVerified()) {// +已经通过了
//    +供应商要有库存,否则库存不足
                    MTNVendor vendor = item.getVendor();
                    if(vendor != null && vendor.getId() != null && !vendor.getId().equals("")) {
                        // Example: vendor count 2 and approved count 3 marks the row understocked;
                        // an approved count of 2 does not. A null approved count never marks it.
                        if(item.getApprovalCount() != null && vendor.getCount() < item.getApprovalCount()) {
                            item.setUnderStock(1);
                        }
                    }
                }
            }
        }
        // The row border and label always follow the flag just computed, so the reset above also
        // clears a red border left from earlier.
        if (item.getUnderStock() == 1) {
            textView.setVisibility(View.VISIBLE);
            lly.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_white_boder_red);
        } else {//+库存充足
            textView.setVisibility(View.GONE);
            lly.setBackgroundResource(com.syrevel.rpsdk.R.color.white_percent_of_95);
        }
    }

    //  +重新设置所有点击下一步了的显示
    final void showNextStep() {
        // For PropApplyCheckActivity the next-step button shows while at least one ID is in the
        // pass list. For ApplyCheckActivity it calls setNext(1) whatever the list holds.
        if (mContext instanceof PropApplyCheckActivity) {
            if (((PropApplyCheckActivity) mContext).getmPassIds().size() > 0) {
                ((PropApplyCheckActivity) mContext).getmTvNextStep().setVisibility(View.VISIBLE);
            } else {
                ((PropApplyCheckActivity) mContext).getmTvNextStep().setVisibility(View.GONE);
            }
        } else if (mContext instanceof ApplyCheckActivity) {
            ((ApplyCheckActivity) mContext).setNext(1);
        }
    }
    //        1、查看详情
    class DetailClickListener implements View.OnClickListener {
        private final MTNPropIssueDetail detail;

        DetailClickListener(MTNPropIssueDetail detail) {
            this.detail = detail;
        }
        @SingleClick
        @Override
        public void onClick(View v) {
            //跳转详细页面
            Intent intent = new Intent(mContext, PropApplyDetailsActivity.class);
            // Only the row ID is passed, under the key "propIssueDetail", so the details screen
            // must load the row by that ID.
            intent.putExtra("propIssueDetail", detail.getId());
            mContext.startActivity(intent);
        }
    }
    //        2、查看重复维修
    class DuplicateClickListener implements View.OnClickListener {
        private final MTNPropIssueDetail detail;
        private final StoreVO storeVO;

        DuplicateClickListener(MTNPropIssueDetail detail, StoreVO store) {
            this.detail = detail;
            this.storeVO = store;
        }
        @SingleClick
        @Override
        public void onClick(View v) {
            // The progress fragment's tag is the one the handler looks up to dismiss it on either
            // result.
            new RPProgressFragment().show(((Activity) mContext).getFragmentManager(), "repeat_repair_pg");
            // The call returns at once with a request UUID; the reply comes later through the
            // handler.
            UUID_getCategoryrepeatList = new MaintenanceService().getPropRepeatPropList(mContext, detail.getMtnProp().getId(), storeVO.getStoreID(), new RepeatCheckHandler());
        }
        /**
         * Created inside onClick on the main thread, so the default Handler constructor binds it
         * to the main looper and replies run on the UI thread.
         */
        class RepeatCheckHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                final HashMap map = (HashMap) msg.obj;
                // Replies from a request replaced by a later click are ignored, and so is any
                // message whose what is neither 0 nor -1.
                if (map.get("UUID").equals(UUID_getCategoryrepeatList)) {
                    switch (msg.what) {
                        case 0://                    +获取重复维修列表成功
                            // The field is replaced with the reply's list on each successful
                            // reply.
                            mRepeatedMTNPropIssueDetail = (List<MTNPropIssueDetail>) map.get("DATA");
                            // Copied into a List of MTNIssueDetail because that is the element
                            // type passed to RepeatedMntDialog. The rows themselves are not
                            // copied.
                            List<MTNIssueDetail> list = new ArrayList<>();
                            for (MTNPropIssueDetail d : mRepeatedMTNPropIssueDetail) {
                                list.add(d);
                            }

                            // The dialog is built with the list from each successful reply.
                            mRepeatedMntDialog = new RepeatedMntDialog(mContext, R.style.customer_dialog,
                                    list, mContext.getString(com.syrevel.rpsdk.R.string.repeated_repair));
                            mRepeatedMntDialog.show();
                            // The progress dialog is dismissed only if its fragment is found and
                            // its dialog is showing, so a fragment that is already gone is
                            // skipped.
                            DialogFragment dialogFragment2 = (DialogFragment) ((Activity) mContext).getFragmentManager().findFragmentByTag("repeat_repair_pg");
                            if (dialogFragment2 != null && dialogFragment2.getDialog() != null && dialogFragment2.getDialog().isShowing()) {
                                dialogFragment2.dismiss();
                            }
                            break;
                        // On error the progress dialog is closed without any message to the user,
                        // unlike the vendor path, which shows a toast.
                        case -1:
//                    +获取错误
                            DialogFragment dialogFragment1 = (DialogFragment) ((Activity) mContext).getFragmentManager().findFragmentByTag("repeat_repair_pg");
                            if (dialogFragment1 != null && dialogFragment1.getDialog() != null && dialogFragment1.getDialog().isShowing()) {
                                dialogFragment1.dismiss();
                            }
                            break;
                    }
                }
            }
        }
    }
    //        4、供应商、
    class SupplierClickListener implements View.OnClickListener {
        final MTNPropIssueDetail detail;
        final LevelHolder2 holder;

        SupplierClickListener(MTNPropIssueDetail detail, LevelHolder2 holder) {

            this.detail = detail;
            this.holder = holder;
        }
        @SingleClick
        @Override
        public void onClick(View v) {
            new RPProgressFragment().show(((Activity) mContext).getFragmentManager(), "getPropVendorList");
            // Loads the vendors for this row's prop, with the same UUID scheme as the repeat list.
            UUID_getPropVendorList = new MaintenanceService().getPropVendorList(mContext, detail.getMtnProp().getId(),new VendorHandler());
        }
        class VendorHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                HashMap hashMap = (HashMap) msg.obj;
                // Only the reply to the latest supplier click across all rows is handled.
                if(hashMap.get("UUID").equals(UUID_getPropVendorList)) {
                    switch (msg.what) {
                        case 0:
                            List<MTNVendor> vendors = (List<MTNVendor>) hashMap.get("DATA");

                            List<String> strings = new ArrayList<>();
                            List<View.OnClickListener> listeners = new ArrayList<>();
                            String nameCount = "";
                            // True means over-stock requests are allowed. Despite its name, this
                            // variable is the permission flag, not a stock state.
                            boolean underStock = Control.getControl().getOwnerInfo().isOutOfStcokApplyProp();
                            for (MTNVendor vendor : vendors) {
                                // Finds the current vendor by name to mark it in the dialog.
                                // nameCount stays empty when there is no current vendor or when
                                // its entry is filtered out below.
                                if(detail.getVendor() != null && !SDKUtil.isNull(detail.getVendor().getVendorName())) { //  +已经有了
                                    if(detail.getVendor().getVendorName().equals(vendor.getVendorName())) { //  +供应商的名字相等
                                        if (underStock || vendor.getCount() > 0) {//  +供应商数量大于0
                                            nameCount = vendor.getVendorName() + "(" + vendor.getCount() + ")";
                                        }
                                    }
                                }
                                // When over-stock requests are not allowed, vendors with a count
                                // of 0 or less are left out. Example: with vendors A count 3 and B
                                // count 0, only "A(3)" is offered.
                                if (underStock || vendor.getCount() > 0) {
                                    strings.add(vendor.getVendorName() + "(" + vendor.getCount() + ")");
                                    // Labels and listeners are added together, so each label's
                                    // index matches its listener.
                                    listeners.add(new VendorItemClickListener(vendor, vendors));
                                }
                            }
                            // nameCount is in the same "name(count)" form as the labels, so the
                            // dialog can match it against one of them to mark the current choice.
                            mDialogSupplier = new StateDialogVendor(mContext, R.style.customer_dialog, strings, listeners, nameCount, com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
                            mDialogSupplier.show();
                            DialogFragment dialogFragment2 = (DialogFragment) ((Activity) mContext).getFragmentManager().findFragmentByTag("getPropVendorList");
                            if (dialogFragment2 != null && dialogFragment2.getDialog() != null && dialogFragment2.getDialog().isShowing()) {
                                dialogFragment2.dismiss();
                            }
                            break;
                        case -1:
//                    +获取错误
                            String errorInfo = (String) hashMap.get("DATA");
                            Toast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT).show();
                            DialogFragment dialogFragment1 = (DialogFragment) ((Activity) mContext).getFragmentManager().findFragmentByTag("getPropVendorList");
                            if (dialogFragment1 != null && dialogFragment1.getDialog() != null && dialogFragment1.getDialog().isShowing()) {
                                dialogFragment1.dismiss();
                            }
                            break;
                    }
                }

            }

            class VendorItemClickListener implements View.OnClickListener {
                final MTNVendor vendor;
                final List<MTNVendor> vendors;

                VendorItemClickListener(MTNVendor vendor, List<MTNVendor> vendors) {
                    this.vendor = vendor;
                    this.vendors = vendors;
                }

                @Override
                public void onClick(View v) {
                    // Only the name is shown in the row, without the count that the dialog label
                    // carries.
                    holder.tvSupplier.setText(vendor.getVendorName());
//        +设置供应商数据到ProIssueDetail中,否则状态无法通过库存判定
                    detail.setVendor(vendor);
                    // The position in the full reply list, not in the filtered dialog list, so it
                    // can differ from the tapped entry's index.
                    mIntSupplierPosition = vendors.indexOf(vendor);
//           +判断供应商库存 审核数量
                    underStock(detail, holder.llContainer, holder.understock_tv);
                }
            }
        }
    }
    //        3、优先级别
    class PriorityClickListener implements View.OnClickListener {
        final MTNPropIssueDetail detail;
        final LevelHolder2 holder;

        PriorityClickListener(MTNPropIssueDetail detail, LevelHolder2 holder) {
            this.detail = detail;
            this.holder = holder;
        }
        @SingleClick
        @Override
        public void onClick(View v) {
            // The current label uses the same language checks as the list entries below.
            String priority = "";
            if (detail.getPriority() != null) {
                // The condition matches the bind-time rule. In the Japan build it tests for
                // Japanese; otherwise it tests for Chinese.
                if(ConstantNet.isJapanVersion() ? SDKUtil.isLanguageJP(mContext) : SDKUtil.isLanguageCN(mContext)) {
                    priority = detail.getPriority().getDataName();
                } else {
                    priority = detail.getPriority().getDataNameEN();
                }
            }
            // Called directly in onClick and its result used as a list right away, unlike the
            // vendor and repeat paths, which wait for a Handler.
            List<MTNIssuePriority> valueList = new MaintenanceService().getIssuePriority(mContext, HttpUtil.getOwnerId(mContext), "Priority", null);

            List<String> strings = new ArrayList<>();
            List<View.OnClickListener> listeners = new ArrayList<>();
            for (MTNIssuePriority t : valueList) {
                if(ConstantNet.isJapanVersion()) {
 //            　          日本版显示日文
                    if(SDKUtil.isLanguageJP(mContext)) {
                        strings.add(t.getDataName());
                    } else {
                        strings.add(t.getDataNameEN());
                    }
                }  else {
                    if(SDKUtil.isLanguageCN(mContext)) {
                        strings.add(t.getDataName());
                    } else {
                        strings.add(t.getDataNameEN());
                    }
                }
                // One listener per priority is added together with its label, keeping the two
                // lists index-aligned.
                listeners.add(new PriorityItemClickListener(t));
            }
            // The current label is passed so the dialog can match it against the entries in the
            // same language.
            mDialogPriority = new StateDialog(mContext, R.style.customer_dialog, strings, listeners, priority, com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
            mDialogPriority.show();
        }

        class PriorityItemClickListener implements View.OnClickListener {
            final MTNIssuePriority priority;

            PriorityItemClickListener(MTNIssuePriority priority) {

                this.priority = priority;
            }

            @Override
            public void onClick(View v) {
                if(ConstantNet.isJapanVersion()) {
//            　          日本版显示日文
                    if(SDKUtil.isLanguageJP(mContext)) {
                        holder.tvPriority.setText(priority.getDataName());
                    } else {
                        holder.tvPriority.setText(priority.getDataNameEN());
                    }
                }  else {
                    if(SDKUtil.isLanguageCN(mContext)) {
                        holder.tvPriority.setText(priority.getDataName());
                    } else {
                        holder.tvPriority.setText(priority.getDataNameEN());
                    }
                }
                // The model is updated after the label, so later binds of this row show the chosen
                // priority.
                detail.setPriority(priority);
            }
        }
    }

    //        5、状态
    class StatusClickListener implements View.OnClickListener {
        final LevelHolder2 holder;
        final MTNPropIssueDetail detail;

        StatusClickListener(LevelHolder2 holder, MTNPropIssueDetail detail) {
            this.holder = holder;
            this.detail = detail;
        }
        @SingleClick
        @Override
        public void onClick(View v) {
            // The status menu is blocked once the row's text equals the refused label, whether
            // that came from status 11 at bind time or from a successful refuse.
            if (!holder.tvStatus.getText().toString().trim().equals(mContext.getString(com.syrevel.rpsdk.R.string.refused))) {
                List<String> stateList = new ArrayList<>();
                //                +有权限时才显示选项
                if(new UserService().hasRight(mContext, 0, null, MTNInts.RIGHTS_MNT0013)) {
                    stateList.add(0, mContext.getString(com.syrevel.rpsdk.R.string.mnt_send_single));
                    stateList.add(1, mContext.getString(com.syrevel.rpsdk.R.string.hold));
                    stateList.add(2, mContext.getString(com.syrevel.rpsdk.R.string.refused));
                }
                // Listeners and icons use the same fixed indexes 0 to 2 as the labels, so each
                // position pairs one action with one icon: send, hold, refuse.
                List<View.OnClickListener> listeners = new ArrayList<>();
                listeners.add(0, new MarkSentListener());
                listeners.add(1, new HoldClickListener());
                listeners.add(2, new RefuseClickListener());
                List<Integer> icons = new ArrayList<>();
                icons.add(0, com.syrevel.rpsdk.R.drawable.icon_bm_greentick);
                icons.add(1, com.syrevel.rpsdk.R.drawable.icon_bm_undetermined);
                icons.add(2, com.syrevel.rpsdk.R.drawable.icon_bm_redcross);
                mDialogStatus = new CustomerDialog(mContext, R.style.customer_dialog, stateList, listeners, icons, null);
                mDialogStatus.show();
            }
        }
        class MarkSentListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // Marking as sent is local only; no request is sent here.
                holder.tvStatus.setText(mContext.getString(com.syrevel.rpsdk.R.string.mnt_send_single));
                holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_whitedown);
                holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_green);

                // Verified is set before underStock runs, because underStock only flags items that
                // are verified.
                detail.setVerified(true);
                // The ID is added to the host's pass list, which showNextStep reads to decide on
                // the next-step button.
                if (mContext instanceof PropApplyCheckActivity) {
                    ((PropApplyCheckActivity) mContext).getmPassIds().add(detail.getId());
                } else if (mContext instanceof ApplyCheckActivity) {
                    ((ApplyCheckActivity) mContext).getPropPassIds().add(detail.getId());
                }
//           +判断供应商库存 审核数量
                underStock(detail, holder.llContainer, holder.understock_tv);
                // Runs last so the button reflects the pass list after this item's ID has been
                // added.
                showNextStep();
            }
        }
        class HoldClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // A row already on hold only has its label and pass state reset locally, without a
                // new request or reason form.
                if(detail.getStatus() == 2) {//  +已经Hold了
                    holder.tvStatus.setText(mContext.getString(com.syrevel.rpsdk.R.string.hold));
                    holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_whitedown);
                    holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_orange);
                    mDialogStatus.dismiss();

                    // Holding clears verified and removes the ID from the pass list, so an item
                    // that was sent before is no longer counted as passed.
                    detail.setVerified(false);
                    if (mContext instanceof PropApplyCheckActivity) {
                        ((PropApplyCheckActivity) mContext).getmPassIds().remove(detail.getId());
                    } else if (mContext instanceof ApplyCheckActivity) {
                        ((ApplyCheckActivity) mContext).getPropPassIds().remove(detail.getId());
                    }

                    showNextStep();
                } else {//  +还没有Hold过
                    // The reason form is added into the activity's total layout and put on the
                    // back stack, so pressing back closes it.
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) mContext).getFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.mnt_act_repairapplycheck_ll_total, new AddIssueFragment(1, true, true, true, true, false, 9, false, "", 1,
                            new AddIssueFragment.Callback() {
                                @Override
                                public void save(IssueModel model) {
//                        设置该工单Hold
//                        附件集合
                                    List mediaBeanList = new ArrayList<>();
                                    // A null media list from the form is replaced with an empty
                                    // list before the request is built.
                                    if (model.getMediaList() != null) {
                                        mediaBeanList = model.getMediaList();
                                    }
                                    FragmentManager fragmentManager = ((Activity) mContext).getFragmentManager();
                                    new RPProgressFragment().show(fragmentManager, "setIssueStatus_indefinite");
                                    // Sends the status change with the form's comment and media.
                                    // The reply goes to HoldResultHandler through the shared UUID
                                    // field.
                                    UUID_setIssueStatus = new MaintenanceService().setIssueStatus(mContext,
                                            detail.getId(), 0, "RP", model.getComment().getComment(),
                                            mediaBeanList,
                                            "", -1,-1,-1,
                                            new HoldResultHandler(fragmentManager));
                                }

                                @Override
                                public void cancle() {

                                }
                            }, null, mContext.getString(com.syrevel.rpsdk.R.string.input_indefinite_reason)));
                    fragmentTransaction.addToBackStack(null);
                    // Committing while state loss is allowed lets the form open even after the
                    // activity has saved its state.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }

            class HoldResultHandler extends Handler {
                final FragmentManager fragmentManager;
                HoldResultHandler(FragmentManager fragmentManager) {
                    this.fragmentManager = fragmentManager;
                }
                @Override
                public void handleMessage(Message msg) {
                    HashMap resultMap = (HashMap) msg.obj;
//                    添加的时候,需要判断是不是点击Hold引起的
                    if (resultMap.get("UUID").equals(UUID_setIssueStatus)) {
                        switch (msg.what) {
                            case 0:
//                                +提交成功
                                Toast.makeText(mContext, mContext.getString(com.syrevel.rpsdk.R.string.submit_success), Toast.LENGTH_SHORT).show();
                                DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag("setIssueStatus_indefinite");
                                if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                                    dialogFragment.dismiss();
                                }
                                holder.tvStatus.setText(mContext.getString(com.syrevel.rpsdk.R.string.hold));
                                holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_whitedown);
                                holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_orange);
                                // Status 2 is stored so a later tap on hold, or a later bind,
                                // shows the hold label without another request.
                                detail.setStatus(2);
                                detail.setVerified(false);
                                if (mContext instanceof PropApplyCheckActivity) {
                                    ((PropApplyCheckActivity) mContext).getmPassIds().remove(detail.getId());
                                } else if (mContext instanceof ApplyCheckActivity) {
                                    ((ApplyCheckActivity) mContext).getPropPassIds().remove(detail.getId());
                                }

                                // Called after the ID is removed, so the button hides when no
                                // passed items remain.
                                showNextStep();
                                break;
                            // On failure the row keeps its previous status and label, and only the
                            // progress dialog is closed.
                            case -1:
//                                +提交失败
                                Toast.makeText(mContext, mContext.getString(com.syrevel.rpsdk.R.string.submit_failure), Toast.LENGTH_SHORT).show();
                                DialogFragment dialogFragment2 = (DialogFragment) fragmentManager.findFragmentByTag("setIssueStatus_indefinite");
                                if (dialogFragment2 != null && dialogFragment2.getDialog() != null && dialogFragment2.getDialog().isShowing()) {
                                    dialogFragment2.dismiss();
                                }
                                break;
                        }
                    }
                }
            }
        }
        class RefuseClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // The same form and container as the hold path, with a different prompt text.
                FragmentTransaction fragmentTransaction = ((FragmentActivity) mContext).getFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.mnt_act_repairapplycheck_ll_total, new AddIssueFragment(1, true, true, true, true, false, 9, false, "", 1,
                        new AddIssueFragment.Callback() {
                            @Override
                            public void save(IssueModel model) {
//+                        设置该工单refuse
                                FragmentManager fragmentManager = ((Activity) mContext).getFragmentManager();
                                new RPProgressFragment().show(fragmentManager, "setIssueStatus_refuse");
                                // Same call shape as the hold path but with a different status
                                // code string. The form's media list is passed as is.
                                UUID_setIssueStatus = new MaintenanceService().setIssueStatus(mContext,
                                        detail.getId(), 0, "RR", model.getComment().getComment(),
                                        model.getMediaList(),
                                        "", -1,-1,-1,
                                        new RefuseResultHandler(fragmentManager));
                            }

                            @Override
                            public void cancle() {

                            }
                        }, null, mContext.getString(com.syrevel.rpsdk.R.string.input_refuse_reason)));
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            }

            class RefuseResultHandler extends Handler {
                final FragmentManager fragmentManager;

                RefuseResultHandler(FragmentManager fragmentManager) {

                    this.fragmentManager = fragmentManager;
                }

                @Override
                public void handleMessage(Message msg) {
                    HashMap resultMap = (HashMap) msg.obj;
//                    添加的时候,需要判断是不是点击Refuse引起的
                    if (resultMap.get("UUID").equals(UUID_setIssueStatus)) {
                        switch (msg.what) {
                            case 0:
//                                +退单成功
                                Toast.makeText(mContext, mContext.getString(com.syrevel.rpsdk.R.string.submit_success), Toast.LENGTH_SHORT).show();
                                DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag("setIssueStatus_refuse");
                                if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                                    dialogFragment.dismiss();
                                }
                                // The row text becomes the refused label, which
                                // StatusClickListener checks before it opens the menu.
                                holder.tvStatus.setText(mContext.getString(com.syrevel.rpsdk.R.string.refused));
                                holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_whitedown);
                                holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_red);
                                // Status 11 is set here while the row's text becomes "refused",
                                // which blocks the status menu from then on. The verified flag is
                                // cleared.
                                detail.setStatus(11);
                                detail.setVerified(false);
                                if (mContext instanceof PropApplyCheckActivity) {
                                    ((PropApplyCheckActivity) mContext).getmPassIds().remove(detail.getId());
                                } else if (mContext instanceof ApplyCheckActivity) {
                                    ((ApplyCheckActivity) mContext).getPropPassIds().remove(detail.getId());
                                }
                                // Called after the ID is removed so the next-step button reflects
                                // the shrunken pass list.
                                showNextStep();
                                break;
                            // On failure only a toast is shown and the progress dialog closed. The
                            // row keeps its status and can be refused again.
                            case -1:
//                                +退单失败
                                Toast.makeText(mContext, mContext.getString(com.syrevel.rpsdk.R.string.submit_failure), Toast.LENGTH_SHORT).show();
                                DialogFragment dialogFragment2 = (DialogFragment) fragmentManager.findFragmentByTag("setIssueStatus_refuse");
                                if (dialogFragment2 != null && dialogFragment2.getDialog() != null && dialogFragment2.getDialog().isShowing()) {
                                    dialogFragment2.dismiss();
                                }
                                break;
                        }
                    }
                }
            }
        }
    }
}
