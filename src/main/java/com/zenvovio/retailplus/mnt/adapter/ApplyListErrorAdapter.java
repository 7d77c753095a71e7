/*
 * Renders a list of rejected issues, one row per map, where each map holds an issue detail under
 * "ISSUE_DETAIL" and a list of error messages under "ISSUE_ERRORS". getView inflates a row only
 * once and caches its four text views in a Holder kept as the view's tag, then reuses them when
 * the row is recycled. Each row shows the store name, the category's full name, a name line that
 * depends on whether the detail is a repair issue or a prop issue, and the errors stacked one per
 * line.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairProblem;
import com.zenvovio.rpsdk.SDKUtil;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplyListErrorAdapter extends BaseAdapter {
    private Context                   context;
    private List<HashMap<String, Object>> datas;

    public ApplyListErrorAdapter(Context context) {
        this.datas = new ArrayList<>();
        this.context = context;
    }

    public List<HashMap<String, Object>> getDatas() {
        return datas;
    }

    /**
     * Replaces the list reference as given and does not refresh the view, so callers follow with
     * notifyDataSetChanged for the change to appear.
     */
    public void setDatas(List<HashMap<String, Object>> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder    holder = null;
        HashMap<String, Object> data   = getItem(position);
        // A null convertView means there is no row to recycle, so the row is inflated and its
        // views are looked up once; a recycled row brings its Holder back through getTag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mnt_act_applylist_errors_lv_item, null);
            holder.error_category =  convertView
                    .findViewById(R.id.issue_error_category);

            holder.error_store =  convertView
                    .findViewById(R.id.issue_error_sotre);

            holder.error_name = convertView.findViewById(R.id.issue_error_name);
            holder.error_error =convertView
                    .findViewById(R.id.issue_error_error);


            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Both keys must be present with these types: a missing detail fails at the store lookup
        // below, and a missing error list fails in the error loop.
        MTNIssueDetail     iss_detail =
                (MTNIssueDetail) data.get("ISSUE_DETAIL");
        List<String>    iss_errors =
                (List<String>)   data.get("ISSUE_ERRORS");

        holder.error_store.setText(iss_detail.getStore().getStoreName());
        holder.error_category.setText(iss_detail.getCategory().getFullName());

        // Any detail that is not a repair issue is cast as a prop issue, so a detail of another
        // subtype would fail the cast.
        if (iss_detail instanceof MTNRepairIssueDetail) {
            MTNRepairIssueDetail   tmp1 = (MTNRepairIssueDetail) iss_detail;
            List<MTNRepairProblem> tmp2 = tmp1.getProblems();
            StringBuffer           tmp3 = new StringBuffer();
            for (MTNRepairProblem p : tmp2) {
                tmp3.append(p.getName() + ",");
            }
            // Drop the trailing comma
            if (!SDKUtil.isNull(tmp3.toString())) {
                // Cuts the last character, which is the comma after the final name; for example,
                // problems A and B build "A,B," which becomes "A,B".
                tmp3 = new StringBuffer(tmp3.toString().substring(0, tmp3.toString().length() - 1));
                holder.error_name.setText(tmp3.toString());
            }
        } else {
            MTNPropIssueDetail  tmp = (MTNPropIssueDetail) iss_detail;
            holder.error_name.setText(tmp.getMtnProp().getName());
        }

        StringBuffer   tmp4 = new StringBuffer();
        // Every message is followed by "\n\r", so errors x and y give "x\n\ry\n\r": one per line,
        // with a trailing break.
        for (String err : iss_errors) {
            tmp4.append(err + "\n\r");
        }
        holder.error_error.setText(tmp4.toString());

        return convertView;
    }

    /**
     * Holds the row's text views so that findViewById runs only when a row is first inflated.
     */
    class Holder {
        TextView error_store;
        TextView error_category;
        TextView error_name;
        TextView error_error;
    }
}
