package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * List adapter for the prop issue rows of a request on the apply-check screens, the prop twin of
 * ApplyCheckSubMaintainAdapter: each row is the by-store list's prop row (PropApplyCheckStoreAdapter's
 * child: the prop with its counts and price, and its vendor, priority and status to pick), as one
 * group of this request's props.
 */
public class ApplyCheckSubPropAdapter extends BaseAdapter {

    Context mContext;
    private List<MTNPropIssueDetail> mDetails;
    StoreVO mStoreVO;
    private final PropApplyCheckStoreAdapter mRows;

    public ApplyCheckSubPropAdapter(Context context, List<MTNPropIssueDetail> details, StoreVO store) {
        this.mContext = context;
        this.mDetails = details;
        this.mStoreVO = store;
        // The group's head: the store and the applicant; its total price is shown only by store.
        MTNIssueDetail head = new MTNIssueDetail();
        head.setStore(store);
        head.setUser(details == null || details.isEmpty() ? new MTNUser() : details.get(0).getUser());
        head.setChangeApprovalCount(() -> { });
        // A row reads its code and date from the request it belongs to, set once it is grouped by store.
        for (MTNPropIssueDetail detail : details == null ? new ArrayList<MTNPropIssueDetail>() : details) {
            if (detail.getMtnIssueDetail() == null) detail.setMtnIssueDetail(detail);
        }
        HashMap<String, Object> group = new HashMap<>();
        group.put("storeIssueDetail", head);
        group.put("issueList", details);
        List<HashMap<String, Object>> groups = new ArrayList<>();
        groups.add(group);
        mRows = new PropApplyCheckStoreAdapter(context, groups);
    }

    @Override
    public int getCount() {
        return mDetails == null ? 0 : mDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return mDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = mRows.getChildView(0, position, position == getCount() - 1, convertView, parent);
        // The request's code, applicant and date head the list's row already.
        ((View) row.findViewById(com.syrevel.retailplus.R.id.mnt_act_maintainapplycheck_lv_item_tv_id).getParent()).setVisibility(View.GONE);
        return row;
    }
}
