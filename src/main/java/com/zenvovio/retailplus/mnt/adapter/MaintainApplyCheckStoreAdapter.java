/*
 * Binds an expandable list in which each group is a store and each child is one repair issue
 * awaiting check, with the list data held as maps from the constructor. Child rows show the
 * applicant, date, category, duplicate marker, vendor, priority, status and warranty flag, and
 * their click handlers open the detail screen, fetch the repeat-repair list, load vendors over
 * HTTP, pick a priority from the local service, or toggle the warranty flag on the server. Vendor
 * and priority choices only change the in-memory issue object and the row label; the warranty
 * toggle changes them only after the server replies with 200. Shared state across rows includes
 * the current vendor list, the latest repeat-list request id and one loading dialog used by every
 * warranty request.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNVendor;
import com.zenvovio.retailplus.mnt.activity.ApplyCheckActivity;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyCheckActivity;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyDetailsActivity;
import com.zenvovio.retailplus.mnt.bean.GetVendorsBean;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.CustomerDialog;
import com.zenvovio.widget.RepeatedMntDialog;
import com.zenvovio.widget.StateDialog;
import com.zenvovio.widget.StateDialogVendor;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.util.RVDateTime;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 可展开的ListView
 */
public class MaintainApplyCheckStoreAdapter extends BaseExpandableListAdapter {

    /**
     * Cast to Activity when the duplicate label is tapped, to reach the fragment manager, so it
     * must be an Activity for that path; showNextStep also checks it against two activity types.
     */
    Context mContext;

    /**
     * Each map is one store group: "storeIssueDetail" holds the MTNIssueDetail that gives the
     * store, and "issueList" holds that store's child issues, which getChildView casts to
     * MTNRepairIssueDetail.
     */
    private List<HashMap<String, Object>> mDatas;
    String UUID_setIssueStatus;
    CustomerDialog mDialogStatus;
    /**
     * Replaced by the "DATA" list of each successful repeat-list reply.
     */
    List<MTNRepairIssueDetail> mRepeatedMTNRepairIssueDetail = new ArrayList<MTNRepairIssueDetail>();
    String UUID_setIssueStatus_indefinite;

    /**
     * Id returned by the latest repeat-list request; the reply handler drops any message whose
     * "UUID" differs, so a reply to an earlier tap cannot open the dialog.
     */
    String UUID_getCategoryrepeatList;
    /**
     * Built for the latest repeat-list reply.
     */
    RepeatedMntDialog mRepeatedMntDialog;
    /**
     * Rebuilt each time a vendor reply arrives, from the vendor list current at that moment.
     */
    private StateDialogVendor mDialogSupplier;
    private String UUID_getPropVendorList;
    /**
     * Rebuilt on each priority tap from the priority list read at that time.
     */
    StateDialog mDialogPriority;
    // 选择的供应商
    private int mIntSupplierPosition = -1;
    // 选择的优先级
    private int mIntProrityPosition = -1;
    //网络请求的数据
    private List<GetVendorsBean> vendorsBeanList = new ArrayList<>();
    //vendor 数据
    private List<MTNVendor> mMTNVendors = new ArrayList<>();

    /**
     * Holds only the most recent vendor request; each supplier tap replaces it.
     */
    private Call<List<GetVendorsBean>> vendorsCall;
    private Call<ResponseBody> periodCall;
    /**
     * One loading dialog shared by all rows: shown on a warranty tap and dismissed in either
     * callback of setWarrantyPeriod.
     */
    AppCompatDialog dialog;
    /**
     * The loading dialog is created once here from the given context and reused for every later
     * warranty request.
     */
    public MaintainApplyCheckStoreAdapter(Context context, List<HashMap<String, Object>> mDatas) {
        super();
        mContext = context;
        this.mDatas = mDatas;
        dialog = DialogUtils.loadingDialog(mContext);

    }

    @Override
    public MTNIssueDetail getChild(int groupPosition, int childPosition) {
        // Children come from the group's "issueList" by index; the result is later cast to
        // MTNRepairIssueDetail, a subtype of MTNIssueDetail, so the list must hold that type.
        return (MTNIssueDetail)((List)mDatas.get(groupPosition).get("issueList")).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Standard holder reuse: a new row is inflated and its views are looked up once, and a
        // recycled row takes them back from its tag.
        LevelHolder2 holder;
        if (convertView == null) {
            holder = new LevelHolder2();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_maintain_check_store_child, null);

            holder.tvId=(TextView)convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_tv_id);
            holder.tvApplyUserName=(TextView)convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_tv_applyusername);
            holder.tvAddDate=(TextView)convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_tv_adddate);
            holder.tvRework=(TextView)convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_tv_isrework);
            holder.tvCategory=(TextView)convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_tv_category);
            holder.tvDuplicate=(TextView)convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_tv_duplicate);
            holder.tvProblem=(TextView)convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_tv_problem);
            holder.tvSupplier=(TextView)convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_tv_supplier);
            holder.tvPriority=(TextView)convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_tv_priority);
            holder.tvStatus=(TextView)convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_tv_status);

            holder.ivStatus=(ImageView)convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_iv_status);

            holder.rlSupplier=(RelativeLayout)convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_rl_supplier);
            holder.rlPriority=(RelativeLayout)convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_rl_priority);
            holder.rlStatus=(RelativeLayout)convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_rl_status);

            holder.llContainer=(LinearLayout)convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_ll_container);
            holder.warrantyPeriod = convertView.findViewById(R.id.layout_warranty_period);
            holder.tvImage = convertView.findViewById(R.id.tv_image);
            convertView.setTag(holder);
        } else {
            holder = (LevelHolder2) convertView.getTag();
        }

        // The group's detail supplies the store whose id is used for the duplicate check, the
        // repeat list and the vendor request.
        MTNIssueDetail mtnIssueDetail=getGroup(groupPosition);
        final MTNRepairIssueDetail mtnRepairIssueDetail=(MTNRepairIssueDetail)getChild(groupPosition,childPosition);
        StoreVO store = mtnIssueDetail.getStore();
        holder.tvId.setText(String.valueOf(mtnRepairIssueDetail.getMtnIssueDetail().getIssueDetailCode()));
//        申请人等级颜色
        switch (mtnRepairIssueDetail.getUser().getRank()) {
            case 1: {
                // 紫色
                holder.tvApplyUserName.setTextColor(mContext.getResources().getColor(
                        com.syrevel.rpsdk.R.color.purple));
                break;
            }
            case 2: {
                // 橙色
                holder.tvApplyUserName.setTextColor(mContext.getResources().getColor(
                        com.syrevel.rpsdk.R.color.orange));
                break;
            }
            case 3: {
                // 蓝色
                holder.tvApplyUserName.setTextColor(mContext.getResources().getColor(
                        com.syrevel.rpsdk.R.color.blue));
                break;
            }
            case 4: {
                // 绿色
                holder.tvApplyUserName.setTextColor(mContext.getResources().getColor(
                        com.syrevel.rpsdk.R.color.green));
                break;
            }
            default: {
                // 灰色
                holder.tvApplyUserName.setTextColor(mContext.getResources().getColor(
                        com.syrevel.rpsdk.R.color.second_gray));
                break;
            }
        }
//        名字
        holder.tvApplyUserName.setText(String.valueOf(mtnRepairIssueDetail.getMtnIssueDetail().getUser().getName()));
//        日期
        String strData=TimeZoneUtil.timezoneGMT8ToDefault(mtnRepairIssueDetail.getMtnIssueDetail().getAddDate());
        try {
            holder.tvAddDate.setText(RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(strData, "yyyy-MM-dd HH:mm:ss")));
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the text is cleared, so a recycled row does not keep the previous
            // row's date.
            holder.tvAddDate.setText(null);
        }

        // The hint puts a red asterisk before the supplier label; it shows only while the supplier
        // text is empty.
        holder.tvSupplier.setHint(Html.fromHtml("<font color=#eb4446>*</font>" + mContext.getString(com.syrevel.rpsdk.R.string.supplier)));
        // A non-null refID marks the issue as rework and shows the rework tag; otherwise the tag
        // is hidden.
        if (SDKUtil.isNull(mtnRepairIssueDetail.getRefID())) {
            // 非reform
            holder.tvRework.setVisibility(View.GONE);
        } else {
            // refID不为空则为reform。
            holder.tvRework.setVisibility(View.VISIBLE);
        }
            // The category text is set in both branches so a recycled row never keeps an old
            // category.
            if (mtnRepairIssueDetail.getCategory() != null
                    && !SDKUtil.isNull(mtnRepairIssueDetail.getCategory().getFullName())) {
                holder.tvCategory.setText(mtnRepairIssueDetail.getCategory().getFullName());
            } else {
                holder.tvCategory.setText("");
            }
        // MaintenanceService decides whether this category already repeats for the store; the
        // result shows or hides the tappable duplicate label.
        if (mtnRepairIssueDetail.getCategory() != null && mtnRepairIssueDetail.getCategory().getId() != null){
            if (new MaintenanceService().isDuplicateCategory(mContext,
                    mtnRepairIssueDetail.getCategory().getId(), store.getStoreID())) {
                holder.tvDuplicate.setVisibility(View.VISIBLE);
            } else {
                holder.tvDuplicate.setVisibility(View.GONE);
            }
        }

        holder.tvProblem.setText(mtnRepairIssueDetail.getProblemString());


        // getVendor() is dereferenced without a check, so each child must carry a vendor object.
        // The name is shown only when both name and id are present; otherwise the label is blank
        // and the asterisk hint shows.
        if (!SDKUtil.isNull(mtnRepairIssueDetail.getVendor().getVendorName()) && !SDKUtil.isNull(mtnRepairIssueDetail.getVendor().getId())) {
            holder.tvSupplier.setText(mtnRepairIssueDetail.getVendor().getVendorName());
        } else {
            holder.tvSupplier.setText("");
        }


        // Language rule for priority names: a Japan build shows DataName on a Japanese device, any
        // other build shows DataName on a Chinese device, and every other case shows DataNameEN.
        if (mtnRepairIssueDetail.getPriority() != null) {
            if (ConstantNet.isJapanVersion()) {
                if (SDKUtil.isLanguageJP(mContext)) {
                    holder.tvPriority.setText(mtnRepairIssueDetail.getPriority().getDataName());
                } else {
                    holder.tvPriority.setText(mtnRepairIssueDetail.getPriority().getDataNameEN());
                }
            } else {
                if (SDKUtil.isLanguageCN(mContext)) {
                    holder.tvPriority.setText(mtnRepairIssueDetail.getPriority().getDataName());
                } else {
                    holder.tvPriority.setText(mtnRepairIssueDetail.getPriority().getDataNameEN());
                }
            }
       } else {
            holder.tvPriority.setText("");
       }


        // Status views are first reset to the unchecked look, because recycled rows may still show
        // another row's state.
        holder.tvStatus.setHint(mContext.getString(com.syrevel.rpsdk.R.string.unchecked));

        holder.tvStatus.setText("");
        holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graydown);
        holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_white);
        // Status 2 gives the hold look; the verified check runs after it, so an issue that is both
        // on hold and verified ends up with the approved look.
        if(mtnRepairIssueDetail.getStatus() == 2) {// 延期
            holder.tvStatus.setText(mContext.getString(com.syrevel.rpsdk.R.string.hold));
            holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_whitedown);
            holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_orange);
        }
        if(mtnRepairIssueDetail.isVerified()){// 批准
            holder.tvStatus.setText(mContext.getString(com.syrevel.rpsdk.R.string.mnt_send_single));
            holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_whitedown);
            holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_green);
        }
        // A row tap opens the detail screen with the issue id under the "mtnIssueDetail" extra.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {

            @SingleClick
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,MaintainApplyDetailsActivity.class);
                intent.putExtra("mtnIssueDetail", mtnRepairIssueDetail.getId());
                mContext.startActivity(intent);
            }
        });

        // Shows a progress fragment tagged "repeat_repair_pg" and requests the list of repeated
        // repairs for this category and store; both reply branches look the fragment up by that
        // tag to close it.
        holder.tvDuplicate.setOnClickListener(new View.OnClickListener(){

            @SingleClick
            @Override
            public void onClick(View v) {
                new RPProgressFragment().show(((Activity)mContext).getFragmentManager(),
                        "repeat_repair_pg");
                UUID_getCategoryrepeatList = new MaintenanceService().getCategoryrepeatList(
                        mContext, mtnRepairIssueDetail.getCategory().getId(), store.getStoreID(),
                        new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                        // Messages from older requests carry another UUID and are ignored, so only
                        // the latest tap is answered.
                        if(map.get("UUID").equals(UUID_getCategoryrepeatList)) {

                            switch (msg.what) {

                                // -1 is the failure reply: the progress fragment is closed and no
                                // dialog opens.
                                case -1: {
                                    DialogFragment dialog = (DialogFragment) (((Activity)mContext).getFragmentManager()
                                            .findFragmentByTag("repeat_repair_pg"));
                                    if (dialog != null && dialog.getDialog() != null
                                            && dialog.getDialog().isShowing()) {
                                        dialog.dismiss();
                                    }
                                    break;
                                }
                                    case 0: {
                                        // The repair details are copied into a List of
                                        // MTNIssueDetail because that is the element type passed
                                        // to RepeatedMntDialog.
                                        mRepeatedMTNRepairIssueDetail = (List<MTNRepairIssueDetail>) map.get("DATA");

                                        List<MTNIssueDetail> data = new ArrayList<MTNIssueDetail>();
                                        for (MTNRepairIssueDetail temp : mRepeatedMTNRepairIssueDetail) {
                                            data.add(temp);
                                        }

                                        // Built anew on each successful reply, so it shows that
                                        // reply's data.
                                        mRepeatedMntDialog = new RepeatedMntDialog(mContext,
                                                R.style.customer_dialog, data,
                                                mContext.getString(com.syrevel.rpsdk.R.string.repeated_repair));

                                        mRepeatedMntDialog.show();

                                        DialogFragment dialog = (DialogFragment) (((Activity)mContext).getFragmentManager()
                                                .findFragmentByTag("repeat_repair_pg"));
                                        if (dialog != null && dialog.getDialog() != null
                                                && dialog.getDialog().isShowing()) {
                                            dialog.dismiss();
                                        }
                                        break;
                                    }
                            }

                    }

                }
                });
            }});

        // Each supplier tap fetches vendors again for this issue's MCID and the store; the dialog
        // opens only after a 200 reply.
        holder.rlSupplier.setOnClickListener(new View.OnClickListener() {

            @SingleClick
            @Override
            public void onClick(View v) {
                requestVendors(mtnRepairIssueDetail,holder,mtnRepairIssueDetail.getMCID(),store.getStoreID());

            }
        });
        holder.rlPriority.setOnClickListener(new View.OnClickListener() {

            @SingleClick
            @Override
            public void onClick(View v) {

                String strPriority = "";
                if (mtnRepairIssueDetail.getPriority() != null) {
                    // Same language rule as the row label, so the name passed as the current
                    // choice matches the text of one option.
                    if (ConstantNet.isJapanVersion() ? SDKUtil.isLanguageJP(mContext) : SDKUtil.isLanguageCN(mContext)) {
                        strPriority = mtnRepairIssueDetail.getPriority().getDataName();
                    } else {
                        strPriority = mtnRepairIssueDetail.getPriority().getDataNameEN();
                    }
                }

                // Priorities are read through MaintenanceService for the current owner under the
                // "Priority" key. Option text and listener are added in the same loop pass, so the
                // entries at each index belong to the same priority.
                List<MTNIssuePriority> mMTNIssuePriorities =
                        new MaintenanceService().getIssuePriority(mContext,
                                HttpUtil.getOwnerId(mContext), "Priority",
                                null);
                List<String> dataList = new ArrayList<String>();
                List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
                for (final MTNIssuePriority temp : mMTNIssuePriorities) {
                    if (ConstantNet.isJapanVersion()) {
                        if (SDKUtil.isLanguageJP(mContext)) {
                            dataList.add(temp.getDataName());
                        } else {
                            dataList.add(temp.getDataNameEN());
                        }
                    } else {
                        if (SDKUtil.isLanguageCN(mContext)) {
                            dataList.add(temp.getDataName());
                        } else {
                            dataList.add(temp.getDataNameEN());
                        }
                    }
                    // Each listener captures its own priority and passes it to applyPriority with
                    // this row's holder and issue.
                    listeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            applyPriority(holder,temp,mtnRepairIssueDetail,v);
                        }
                    });
                }
                // The dialog gets the option names, their listeners, the current priority name and
                // the check icon.
                mDialogPriority = new StateDialog(
                        mContext, R.style.customer_dialog,
                        dataList, listeners, strPriority,com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
                mDialogPriority.show();

            }
        });
        // Status changes are handed to StatusClickListener with this adapter, the row's holder and
        // its issue.
        holder.rlStatus.setOnClickListener(new StatusClickListener(this, holder, mtnRepairIssueDetail));



        // Flag 1 shows the checked icon; 0 and any other value show the unchecked one.
        if (mtnRepairIssueDetail.getIsWarrantyPeriod() == 1) {
            holder.tvImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choose_me);
        } else if (mtnRepairIssueDetail.getIsWarrantyPeriod() == 0){
            holder.tvImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_no_choose_me);
        } else {
            holder.tvImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_no_choose_me);
        }

        holder.warrantyPeriod.setOnClickListener(new View.OnClickListener() {

            @SingleClick
            @Override
            public void onClick(View v) {
                // The loading dialog appears only for flags 0 and 1, the two cases that send a
                // request; any other flag makes the tap do nothing. For example, flag 1 sends 0
                // and flag 0 sends 1.
                if (mtnRepairIssueDetail.getIsWarrantyPeriod() == 1 || mtnRepairIssueDetail.getIsWarrantyPeriod() == 0) {
                    dialog.show();
                }
                if(mtnRepairIssueDetail.getIsWarrantyPeriod() == 1) {
                    setWarrantyPeriod(mtnRepairIssueDetail, holder.tvImage, 0);
                } else if (mtnRepairIssueDetail.getIsWarrantyPeriod() == 0) {
                    setWarrantyPeriod(mtnRepairIssueDetail, holder.tvImage, 1);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose "issueList" is missing or not a List throws inside the try, and the count
        // falls back to 0.
        try {
            return ((List)mDatas.get(groupPosition).get("issueList")).size();
        }catch(Exception e)
        {
            return 0;
        }

    }

    @Override
    public MTNIssueDetail getGroup(int groupPosition) {
        return  (MTNIssueDetail)mDatas.get(groupPosition).get("storeIssueDetail");
    }

    @Override
    public int getGroupCount() {
        try {
            // A null data list also reports 0 groups through the catch.
            return mDatas.size();
        }catch(Exception e)
        {
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        LevelHolder1 holder;
        if (convertView == null) {
            holder = new LevelHolder1();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_maintain_check_store_group, null);
            holder.expand_type_iv = (ImageView) convertView
                    .findViewById(R.id.expand_type_iv);
            holder.store_name_tv = (TextView) convertView
                    .findViewById(R.id.store_name_tv);

            convertView.setTag(holder);
        } else {
            holder = (LevelHolder1) convertView.getTag();
        }

        // The group title is the store name from the group's "storeIssueDetail".
        holder.store_name_tv.setText(getGroup(groupPosition).getStore().getStoreName());

        // The arrow icon is chosen on every bind from isExpanded, so recycled group views always
        // follow the current state.
        if (isExpanded) {
            holder.expand_type_iv
                    .setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_right);
        } else {
            holder.expand_type_iv
                    .setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_expand);
        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they change when the data changes and cannot be stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable through the list; every action goes through the click listeners
        // set on views inside the child row.
        return false;
    }

    /**
     * View cache for a group row, kept as that row's tag.
     */
    class LevelHolder1 {

        private ImageView expand_type_iv;

        private TextView store_name_tv;
    }

    /**
     * View cache for a child row, kept as its tag; the click listeners capture it, so their
     * updates land on whatever row currently owns these views.
     */
    class LevelHolder2 {
        private TextView tvId;
        private TextView tvApplyUserName;
        private TextView tvAddDate;
        private TextView tvRework;
        private TextView tvCategory;
        private TextView tvDuplicate;
        private TextView tvProblem;
        private TextView tvSupplier;
        TextView tvPriority;
        TextView tvStatus;
        ImageView ivStatus;
        private RelativeLayout rlSupplier;
        private RelativeLayout rlPriority;
        RelativeLayout rlStatus;
        private LinearLayout llContainer;
        private ConstraintLayout warrantyPeriod;
        ImageView tvImage;
    }
    /**
     * With MaintainApplyCheckActivity the "next step" view shows only while its pass-id list is
     * non-empty; with ApplyCheckActivity, setNext(0) is called instead; any other context does
     * nothing.
     */
    final void showNextStep() {
        // 是否显示 "下一步"
        if (mContext instanceof MaintainApplyCheckActivity) {
            if (((MaintainApplyCheckActivity) mContext).getmPassIds().size() > 0) {
                ((MaintainApplyCheckActivity) mContext).getmTvNextStep().setVisibility(View.VISIBLE);
            } else {
                ((MaintainApplyCheckActivity) mContext).getmTvNextStep().setVisibility(View.GONE);
            }
        } else if (mContext instanceof ApplyCheckActivity) {
            ((ApplyCheckActivity) mContext).setNext(0);
        }
    }

    /**
     * On a 200 reply the body replaces the vendor list, is converted by dataComparison, and the
     * picker opens; on any other code the error body, when non-empty, is shown as a toast; a
     * failure is passed to the base callback only.
     */
    final void requestVendors(final MTNRepairIssueDetail detail, final LevelHolder2 holder, String mcid, String storeId){

        vendorsCall = RPlusHttpUtils.getInstance().createServiceFrom(RPlusApiService.class).getVendors(mcid, storeId);

        vendorsCall.enqueue(new RPlusCallBack<List<GetVendorsBean>>() {

            @Override
            public void onResponse(Call<List<GetVendorsBean>> call, Response<List<GetVendorsBean>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    // The body may be null; dataComparison treats null or empty the same way and
                    // falls back to the local vendor list.
                    vendorsBeanList = response.body();
                    //数据转换
                    dataComparison();
                    getVendorData(detail, holder);
                } else {
                    try {
                        String error = response.errorBody() != null ? response.errorBody().string() : null;
                        if (!TextUtils.isEmpty(error)) {
                            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch(IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<GetVendorsBean>> call, Throwable e) {
                super.onFailure(call, e);
            }
        });
    }

    /***
     * 把数据对比一下。如果有数据就进行数据转换，如果没有数据就取默认的数据
     */
    private void dataComparison() {
        // A non-empty server list rebuilds mMTNVendors with id and name and marks each one
        // unselected, leaving its count unset; for example, three server vendors give three
        // entries. An empty or null list takes the local list from MaintenanceService.
        if (vendorsBeanList != null && vendorsBeanList.size() > 0) {
            if (mMTNVendors.size() > 0) {
                mMTNVendors.clear();
            }
            //遍历集合赋值
            for (final GetVendorsBean vendorsBean : vendorsBeanList) {
                //创建新的 vendor 数据
                MTNVendor vendor = new MTNVendor();
                vendor.setId(vendorsBean.getVendorId());
                vendor.setVendorName(vendorsBean.getVendorName());
                vendor.setIsSelected(false);
                mMTNVendors.add(vendor);
            }
        } else {
            // This replaces the list reference rather than filling it, so the next server reply
            // clears and refills this new list.
            mMTNVendors = new MaintenanceService().getMTNVendorList(mContext);
        }
    }

    /**
     * Builds the vendor picker from the current vendor list: one label and one listener per
     * vendor, in list order. A nonzero count is appended, so a vendor named "A" with count 2 reads
     * "A(2)".
     */
    private void getVendorData(final MTNRepairIssueDetail detail, final LevelHolder2 holder) {

        List<MTNVendor> data = mMTNVendors;
        final List<MTNVendor> finalData = data;
        final List<String> listItems = new ArrayList<String>();
        String strVendor = "";
        List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
        for (final MTNVendor temp : data) {
            // The issue's current vendor is matched by name only, and the matching label is passed
            // to the dialog as the current choice.
            if (detail.getVendor() != null && !SDKUtil.isNull(detail.getVendor().getVendorName())) {
                if (detail.getVendor().getVendorName().equals(temp.getVendorName())) {
                    if (temp.getCount() != 0) {
                        strVendor = temp.getVendorName() + "(" + temp.getCount()
                                + ")";
                    } else {
                        strVendor = temp.getVendorName();
                    }
                }
            }

            if (temp.getCount() != 0) {
                listItems.add(temp.getVendorName() + "("
                        + temp.getCount() + ")");
            } else {
                listItems.add(temp.getVendorName());
            }
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (temp.getCount() != 0) {
                        holder.tvSupplier.setText(temp.getVendorName() + "("
                                + temp.getCount() + ")");
                    } else {
                        holder.tvSupplier.setText(temp.getVendorName());
                    }
                    // Choosing a vendor changes only the in-memory issue and the row label;
                    // nothing is sent to the server here.
                    detail.setVendor(temp);
                    // indexOf searches the list captured when the dialog was built, so the
                    // position refers to that list even if mMTNVendors is replaced later.
                    mIntSupplierPosition = finalData.indexOf(temp);
                }
            });
        }
        mDialogSupplier = new StateDialogVendor(mContext, R.style.customer_dialog,
                listItems, listeners, strVendor, com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
        mDialogSupplier.show();

    }

    /**
     * Uses the same language rule as the row label, then stores the chosen priority on the issue
     * in memory only.
     */
    private void applyPriority(LevelHolder2 holder, MTNIssuePriority temp, MTNRepairIssueDetail mtnRepairIssueDetail, View v) {
        if (ConstantNet.isJapanVersion()) {
            if (SDKUtil.isLanguageJP(mContext)) {
                holder.tvPriority.setText(temp.getDataName());
            } else {
                holder.tvPriority.setText(temp.getDataNameEN());
            }
        } else {
            if (SDKUtil.isLanguageCN(mContext)) {
                holder.tvPriority.setText(temp.getDataName());
            } else {
                holder.tvPriority.setText(temp.getDataNameEN());
            }
        }

        mtnRepairIssueDetail.setPriority(temp);
    }


    /**
     * Sends the new flag as a string. On a 200 reply the local flag and icon are flipped from the
     * current value rather than from the value sent: with flag 1 the request sends "0", and a 200
     * reply sets the unchecked icon and flag 0.
     */
    final void setWarrantyPeriod(final MTNRepairIssueDetail detail, final ImageView tvImage, int ispropertyType) {
        periodCall = RPlusHttpUtils.getInstance().createServiceFrom(RPlusApiService.class).setWarrantyPeriod(detail.getId(), String.valueOf(ispropertyType));

        periodCall.enqueue(new RPlusCallBack<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    if (detail.getIsWarrantyPeriod() == 1) {
                        tvImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_no_choose_me);
                        detail.setIsWarrantyPeriod(0);
                    } else if (detail.getIsWarrantyPeriod() == 0) {
                        tvImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choose_me);
                        detail.setIsWarrantyPeriod(1);
                    } else {
                        tvImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_no_choose_me);
                    }
                } else {
                    try {
                        String error = response.errorBody() != null ? response.errorBody().string() : null;
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtil.showShortToast(mContext, error);
                        }
                    } catch(IOException e) {
                        e.printStackTrace();
                    }
                }
                // The loading dialog is closed after both success and error replies, so the
                // spinner opened by the tap never stays up.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                super.onFailure(call, e);
                // A failed call shows the exception message as a short toast before the dialog is
                // closed.
                ToastUtil.showShortToast(mContext, e.getMessage());
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
