/*
 * Each dashboard overview row hosts its own vertical RecyclerView that lists that row's Dedcut
 * entries through DashBoardItemAdapter.
 */
package com.module.retail.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.report.DashBoardDedcutListBean;
import com.module.retail.report.DashBoardOverViewListBean;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

public class DashBoardAdapter extends BaseQuickAdapter<DashBoardOverViewListBean, BaseViewHolder> {

    private DashBoardAdapter(int layoutResId, List<DashBoardOverViewListBean> data) {
        super(layoutResId, data);
    }

    public DashBoardAdapter(List<DashBoardOverViewListBean> data) {
        this(R.layout.fragment_dash_board, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DashBoardOverViewListBean item) {
        RecyclerView recycler_view_item_board = helper.getView(R.id.recycler_view_item_board);
        // A new layout manager and inner adapter are created on every bind, so a reused row shows
        // only the current item's entries.
        recycler_view_item_board.setLayoutManager(new LinearLayoutManager(mContext));
        // The entries are copied into a new list, so the inner adapter does not hold the bean's
        // own list.
        List<DashBoardDedcutListBean> dashBoardDedcutList = new ArrayList<>();
        dashBoardDedcutList.addAll(item.getDedcutList());
        DashBoardItemAdapter adapter = new DashBoardItemAdapter(dashBoardDedcutList);
        recycler_view_item_board.setAdapter(adapter);
    }
}
