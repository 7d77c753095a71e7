/*
 * Binds maintenance apply check rows to a layout that has a header and a nested ListView. Each row
 * is a HashMap holding a "storeIssueDetail" header and an "issueList". The header shows the code,
 * store name, a friendly add date, and the applicant name colored by the first issue's user rank.
 * The store area gets a MaintainApplyCheckAdapter$1 that opens the store detail. mApplyType
 * decides whether the issue list feeds ApplyCheckSubMaintainAdapter or ApplyCheckSubPropAdapter.
 * mContext is package-visible for the click listener.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.utils.ViewUtil;
import com.syrevel.retailplus.R;
import com.syrevel.util.RVDateTime;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

public class MaintainApplyCheckAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Kept as passed, not copied. A null list makes getCount throw.
     */
    private List<HashMap<String, Object>> mDatas;
    private List<MTNIssueDetail> mMTNIssueDetails;
    /**
     * true selects repair issues and ApplyCheckSubMaintainAdapter; false selects prop issues and
     * ApplyCheckSubPropAdapter.
     */
    private boolean mApplyType;

    public MaintainApplyCheckAdapter(Context context, List<HashMap<String, Object>> datas, boolean applyType) {
        this.mContext = context;
        this.mDatas = datas;
        this.mApplyType = applyType;
    }

    public int getCount() {
        return this.mDatas.size();
    }

    public Object getItem(int i) {
        return this.mDatas.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        HashMap item = (HashMap) getItem(i);
        MTNIssueDetail issueDetail = (MTNIssueDetail) item.get("storeIssueDetail");
        // Both typed lists read the same "issueList" entry, and only the one matching mApplyType
        // is used below.
        List<MTNRepairIssueDetail> repairIssues = (List) item.get("issueList");
        List<MTNPropIssueDetail> propIssues = (List) item.get("issueList");
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.mnt_act_maintainapplycheck_lv_item, null);
            holder.tvId = (TextView) view.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_tv_id);
            holder.tvStoreName = (TextView) view.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_tv_storename);
            holder.tvApplyUserName = (TextView) view.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_tv_applyusername);
            holder.tvAddDate = (TextView) view.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_tv_adddate);
            holder.lvSub = (ListView) view.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_lv_sub);
            holder.layoutStoreDetail = (RelativeLayout) view.findViewById(R.id.relative_layout_store_detail);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Rank stays 0 when the chosen list is null or empty, which falls through to the
        // second_gray color below.
        int rank = 0;
        holder.tvId.setText(issueDetail == null ? "" : String.valueOf(issueDetail.getIssueDetailCode()));
        holder.tvStoreName.setText(issueDetail == null ? "" : String.valueOf(issueDetail.getStore().getStoreName()));
        if (this.mApplyType) {
            if (repairIssues != null && repairIssues.size() > 0) {
                rank = repairIssues.get(0).getUser().getRank();
            }
        } else if (propIssues != null && propIssues.size() > 0) {
            rank = propIssues.get(0).getUser().getRank();
        }
        // Rank 1 is purple, 2 orange, 3 blue and 4 green; anything else, including 0, is
        // second_gray. For example, rank 4 fails the first three tests and the rank != 4 test, so
        // it lands in the last branch.
        if (rank == 1) {
            holder.tvApplyUserName.setTextColor(this.mContext.getResources().getColor(com.syrevel.rpsdk.R.color.purple));
        } else if (rank == 2) {
            holder.tvApplyUserName.setTextColor(this.mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange));
        } else if (rank == 3) {
            holder.tvApplyUserName.setTextColor(this.mContext.getResources().getColor(com.syrevel.rpsdk.R.color.blue));
        } else if (rank != 4) {
            holder.tvApplyUserName.setTextColor(this.mContext.getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
        } else {
            holder.tvApplyUserName.setTextColor(this.mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green));
        }
        // With no header every text is set to "", so a recycled row does not keep the previous
        // store's values.
        holder.tvApplyUserName.setText(issueDetail == null ? "" : String.valueOf(issueDetail.getUser().getName()));
        // A new listener on each bind replaces the recycled one. A null header is passed through,
        // and the listener then ignores the tap.
        holder.layoutStoreDetail.setOnClickListener(new MaintainApplyCheckAdapter$1(this, issueDetail));
        // With a null header the date string is empty. A parse failure clears the date.
        String addDate = issueDetail != null ? TimeZoneUtil.timezoneGMT8ToDefault(issueDetail.getAddDate()) : "";
        try {
            holder.tvAddDate.setText(RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(addDate, "yyyy-MM-dd HH:mm:ss")));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.tvAddDate.setText(null);
        }
        if (this.mApplyType) {
            // A new sub-adapter is built on every bind. It gets the header's store, or null when
            // there is no header.
            holder.lvSub.setAdapter(new ApplyCheckSubMaintainAdapter(this.mContext, repairIssues, issueDetail == null ? null : issueDetail.getStore()));
        } else {
            holder.lvSub.setAdapter(new ApplyCheckSubPropAdapter(this.mContext, propIssues, issueDetail == null ? null : issueDetail.getStore()));
        }
        // Runs on every bind, after the new sub-adapter has been set on the nested list.
        ViewUtil.setListViewHeightBasedOnChildren(holder.lvSub);
        return view;
    }

    class Holder {
        private RelativeLayout layoutStoreDetail;
        private ListView lvSub;
        private TextView tvAddDate;
        private TextView tvApplyUserName;
        private TextView tvId;
        private TextView tvStoreName;

        /**
         * The constructor is private but still callable from the enclosing adapter, because Holder
         * is nested in it.
         */
        private Holder() {
        }
    }
}
