/*
 * Binds each store-level entry to a list row with a colored side bar, the user name tinted by
 * rank, the apply code, the date part of the update time and a nested list of that entry's
 * details. Every bind builds a fresh IncompleteAdapter over the entry's detail list, and a tap on
 * a detail opens one of two detail screens, picked by that detail's request type. The expanded
 * state is stored on the data item itself. Tapping the row flips that flag and asks this adapter
 * to rebind the position, and the rebind redraws the arrow, inner list and divider from the flag.
 */
package com.syrevel.retailplus.incomplete.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.activity.AccessoriseDetailActivity;
import com.syrevel.retailplus.incomplete.activity.IncompleteDetailActivity;
import com.syrevel.retailplus.incomplete.model.IncompleteListBean;

import java.util.List;

public class IncompleteUpAdapter extends BaseQuickAdapter<IncompleteListBean.DataBean, BaseViewHolder> {
    /**
     * Set once by the creator; 1 gives an orange bar, any other value gives blue, and the same
     * value is handed to every nested IncompleteAdapter.
     */
    private int requestType;

    private IncompleteUpAdapter(int layoutResId, List<IncompleteListBean.DataBean> data, int requestType) {
        super(layoutResId, data);
        this.requestType = requestType;
    }

    public IncompleteUpAdapter(List<IncompleteListBean.DataBean> data, int requestType) {
        this(R.layout.item_incomplete_store, data, requestType);
    }


    @Override
    protected void convert(BaseViewHolder helper, IncompleteListBean.DataBean item) {

        final IncompleteListBean.DataBean bean = item;
        View colorView = helper.getView(R.id.color_view);
        if (requestType == 1) {
            colorView.setBackgroundResource(R.color.orange);
        } else {
            colorView.setBackgroundResource(R.color.blue_3c85d9);
        }
        helper.setText(R.id.store_name_tv, item.getStoreName());
        String userName1;
        // Ranks 1 to 4 each get their own font color; any other rank, including 0 or negative
        // values, falls through to grey.
        switch (item.getUserRank()) {
            case 1:
                userName1 = "<font color = #964696 >" + item.getUserName() + "</font>" + "</br>";
                break;
            case 2:
                userName1 = "<font color = #E66E0A >" + item.getUserName() + "</font>" + "</br>";
                break;
            case 3:
                userName1 = "<font color = #3269AF >" + item.getUserName() + "</font>" + "</br>";
                break;
            case 4:
                userName1 = "<font color = #96AA14 >" + item.getUserName() + "</font>" + "</br>";
                break;
            default:
                userName1 = "<font color = #b3b3b3 >" + item.getUserName() + "</font>" + "</br>";
                break;
        }

        TextView userNameTv = helper.getView(R.id.user_name_tv);
        // Html.fromHtml turns the font tag into a colored span, so the name shows in the rank
        // color rather than as raw markup.
        userNameTv.setText(Html.fromHtml(userName1));
        helper.setText(R.id.code_tv, mContext.getString(R.string.apply_num) + item.getDPRCode());

        // Keeps only the text before the first space, so "A B" shows "A"; a value with no space is
        // shown whole.
        helper.setText(R.id.date_tv, item.getUpdateDate().split(" ")[0]);

        final ImageView arrowIv = helper.getView(R.id.arrow_iv);
        LinearLayout rootLl = helper.getView(R.id.root_ll);
        final View lineView = helper.getView(R.id.line_view);

        final List<IncompleteListBean.DataBean.DetailListBean> detailList = item.getDetailList();
        final RecyclerView recycleView = helper.getView(R.id.recycle_view);

        // Rows are recycled across entries, so the layout manager and inner adapter are set again
        // on every bind to show the current entry's details.
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));

        IncompleteAdapter incompleteAdapter = new IncompleteAdapter(detailList, item.getStoreName(), requestType);
        recycleView.setAdapter(incompleteAdapter);

        // Reads from the same detail list given to the inner adapter, so the clicked position
        // indexes the right detail; request type 2 goes to IncompleteDetailActivity and any other
        // value to AccessoriseDetailActivity, both with the detail's DPRDId under the "ID" extra.
        incompleteAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (bean.getDetailList().get(position).getRequestType() == 2) {
                Intent intent = new Intent(mContext, IncompleteDetailActivity.class);
                intent.putExtra("ID", bean.getDetailList().get(position).getDPRDId());
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, AccessoriseDetailActivity.class);
                intent.putExtra("ID", bean.getDetailList().get(position).getDPRDId());
                mContext.startActivity(intent);
            }

        });

        // Both branches set every view because a recycled row may still show another entry's
        // state.
        if (item.isExpand()) {
            arrowIv.setImageResource(R.drawable.icon_arrow_c_k_expand);
            recycleView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            arrowIv.setImageResource(R.drawable.icon_arrow_c_k_right);
            recycleView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        // The new flag is taken from the inner list's current visibility, which matches the stored
        // flag because the bind above sets visibility from it.
        rootLl.setOnClickListener(v -> {
            if (recycleView.getVisibility() == View.GONE) {
                item.setExpand(true);
            } else {
                item.setExpand(false);
            }
            // getAdapterPosition is read at click time, so the correct row is refreshed even if
            // items moved after this bind.
            notifyItemChanged(helper.getAdapterPosition());
        });

    }
}
