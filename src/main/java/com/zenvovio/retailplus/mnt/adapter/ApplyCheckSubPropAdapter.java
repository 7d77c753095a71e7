package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;

import java.util.List;

/**
 * List adapter for the prop issue rows of a request on the apply-check screens, the prop twin of
 * ApplyCheckSubMaintainAdapter: each row shows the prop's category and the applied count.
 */
public class ApplyCheckSubPropAdapter extends BaseAdapter {

    Context mContext;
    private List<MTNPropIssueDetail> mDetails;
    StoreVO mStoreVO;

    public ApplyCheckSubPropAdapter(Context context, List<MTNPropIssueDetail> details, StoreVO store) {
        this.mContext = context;
        this.mDetails = details;
        this.mStoreVO = store;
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
        View v = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        MTNPropIssueDetail detail = (MTNPropIssueDetail) getItem(position);
        String category = detail.getCategory() == null ? "" : String.valueOf(detail.getCategory().getFullName());
        ((TextView) v.findViewById(android.R.id.text1)).setText(category);
        ((TextView) v.findViewById(android.R.id.text2)).setText(detail.getApplyCount() == null ? "" : "x" + detail.getApplyCount());
        return v;
    }
}
