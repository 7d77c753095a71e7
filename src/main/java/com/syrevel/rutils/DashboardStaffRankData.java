/*
 * Builds the staff ranking bar-chart rows from a staff list stored statically through setData,
 * then installs an adapter on a RecyclerView. Each bind call first sorts the stored list in place,
 * descending by the chosen count, then converts each staff entry into a BarDataEntity.Type that
 * carries its count, rank, name and share of the column total. The largest share is passed to the
 * adapter with the rows. setData must run before either bind method, which otherwise returns
 * without touching the view.
 */
package com.syrevel.rutils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrevel.rutils.bean.StaffRank;
import com.syrevel.widget.dashboard.BarDataEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DashboardStaffRankData {

    /**
     * Rows built by the last parse call, left null until parseData gets a non-null list or
     * parseData3 runs.
     */
    private List<BarDataEntity.Type> typeList;
    /**
     * Shared by every bind call; both bind methods reorder this same list when they sort it.
     */
    private static List<StaffRank> staffRankList;

    /**
     * Keeps the caller's list by reference, so later sorts in bindData and bindData3 reorder the
     * caller's list too.
     */
    static void setData(List<StaffRank> staffRankList){
        DashboardStaffRankData.staffRankList = staffRankList;
    }

    private List<BarDataEntity.Type> getTypeList() {
        return typeList;
    }

    static void bindData(DashboardViewFragment context, int sortType, RecyclerView recyclerView) {
        if (DashboardStaffRankData.staffRankList == null) {
            return;
        }
        List<StaffRank> staffRankList = DashboardStaffRankData.staffRankList;
        DashboardStaffRankData data = new DashboardStaffRankData();
        data.parseData(staffRankList, sortType);
        if (data.getTypeList() == null) {
            return;
        }
        // Largest share among all rows, not just the ones shown, so bars keep one scale whether
        // the list is collapsed or expanded.
        double maxDouble = 0;
        for (int i = 0; i < data.getTypeList().size(); i++) {
            if (data.getTypeList().get(i).getTypeScale() > maxDouble) {
                maxDouble = data.getTypeList().get(i).getTypeScale();
            }
        }
        StaffRankAdapter adapter;
        // Collapsed view takes the first five rows, or fewer; for example 3 staff show 3 rows and
        // 12 staff show 5.
        if (!context.isShowAllStaffRank) {
            List<BarDataEntity.Type> types = new ArrayList<>(data.getTypeList().subList(0, Math.min(5, data.getTypeList().size())));
            adapter = new StaffRankAdapter(types, maxDouble);
        }else {
            adapter = new StaffRankAdapter(data.getTypeList(), maxDouble);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                recyclerView.setAdapter(adapter);
            }
        });
    }


    /**
     * Sorts the list in place by the count named by sortType (0 info, 1 issue, 2 task, 3 store),
     * then builds one row per entry. Any other sortType leaves the order unchanged and never calls
     * setSale.
     */
    private void parseData(List<StaffRank> list, int sortType) {
        if (list == null) {
            return;
        }
        switch (sortType) {
            case 0:
                // Descending comparator: a smaller count returns 1 and moves after, so counts 3,
                // 7, 5 become 7, 5, 3. Collections.sort is stable, so equal counts keep their
                // prior order.
                Collections.sort(list, (o1, o2) -> o1.getBVInfoCount() < o2.getBVInfoCount() ? 1 : (o1.getBVInfoCount() > o2.getBVInfoCount() ? -1 : 0));
                break;
            case 1:
                Collections.sort(list, (o1, o2) -> o1.getBVIssueCount() < o2.getBVIssueCount() ? 1 : (o1.getBVIssueCount() > o2.getBVIssueCount() ? -1 : 0));
                break;
            case 2:
                Collections.sort(list, (o1, o2) -> o1.getBVTaskCount() < o2.getBVTaskCount() ? 1 : (o1.getBVTaskCount() > o2.getBVTaskCount() ? -1 : 0));
                break;
            case 3:
                Collections.sort(list, (o1, o2) -> o1.getBVStoreCount() < o2.getBVStoreCount() ? 1 : (o1.getBVStoreCount() > o2.getBVStoreCount() ? -1 : 0));
                break;
        }
        typeList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BarDataEntity.Type type = new BarDataEntity.Type();
            switch (sortType) {
                case 0:
                    type.setSale(list.get(i).getBVInfoCount());
                    break;
                case 1:
                    type.setSale(list.get(i).getBVIssueCount());
                    break;
                case 2:
                    type.setSale(list.get(i).getBVTaskCount());
                    break;
                case 3:
                    type.setSale(list.get(i).getBVStoreCount());
                    break;
            }
            type.setRank(list.get(i).getRank());
            type.setTypeName(list.get(i).getUserName());
            typeList.add(type);
        }
        // Share is each count over the column total: counts 6, 3 and 1 give a sum of 10 and shares
        // 0.6, 0.3 and 0.1.
        int salesSum = 0;
        for (int i = 0; i < list.size(); i++) {
            salesSum += typeList.get(i).getSale();
        }
        for (int i = 0; i < list.size(); i++) {
            typeList.get(i).setTypeScale((typeList.get(i).getSale()) / (double) salesSum);
        }

    }


    /**
     * Task view: orders staff by total task count, descending, and shows overdue, completed and
     * total tasks per row.
     */
    static void bindData3(DashboardViewFragment context, RecyclerView staff_rank_recycle) {
        if (DashboardStaffRankData.staffRankList == null) {
            return;
        }
        List<StaffRank> staffRankList = DashboardStaffRankData.staffRankList;
        DashboardStaffRankData data = new DashboardStaffRankData();
        Collections.sort(staffRankList, (o1, o2) -> o1.getBVTaskCount() < o2.getBVTaskCount() ? 1 : (o1.getBVTaskCount() > o2.getBVTaskCount() ? -1 : 0));
        data.parseData3(staffRankList);
        if (data.getTypeList() == null) {
            return;
        }
        double maxDouble = 0;
        double maxDouble1 = 0;
        double maxDouble2 = 0;
        for (int i = 0; i < data.getTypeList().size(); i++) {
            if (data.getTypeList().get(i).getTypeScale() > maxDouble) {
                maxDouble = data.getTypeList().get(i).getTypeScale();
            }
            if (data.getTypeList().get(i).getTypeScale2() > maxDouble1) {
                maxDouble1 = data.getTypeList().get(i).getTypeScale2();
            }
            if (data.getTypeList().get(i).getTypeScale3() > maxDouble2) {
                maxDouble2 = data.getTypeList().get(i).getTypeScale3();
            }
        }
        // One maximum across all three scales, so the three bars of every row share one scale.
        maxDouble = Math.max(maxDouble, maxDouble1);
        maxDouble = Math.max(maxDouble, maxDouble2);

        StoreRankReportAdapter adapter;
        // With more than ten rows, the collapsed view shows the first five rows, then a marker
        // row flagged with setAll(true), then the last five rows.
        if (!context.isShowAllStaffRank && data.getTypeList().size() > 10) {
            List<BarDataEntity.Type> types = new ArrayList<>();
            types.addAll(data.getTypeList().subList(0,5));
            BarDataEntity.Type type = new BarDataEntity.Type();
            type.setAll(true);
            types.add(type);
            types.addAll(data.getTypeList().subList(data.getTypeList().size()-5,data.getTypeList().size()));
            adapter = new StoreRankReportAdapter(types, maxDouble);
        }else {
            adapter = new StoreRankReportAdapter(data.getTypeList(), maxDouble);
        }
        staff_rank_recycle.setAdapter(adapter);
        staff_rank_recycle.setNestedScrollingEnabled(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                staff_rank_recycle.setAdapter(adapter);
            }
        });
    }


    /**
     * Unlike parseData, all three shares divide by the sum of total task counts. With totals 6 and
     * 4 (sum 10), a row with 2 overdue, 3 completed and 6 tasks gets 0.2, 0.3 and 0.6.
     */
    private void parseData3(List<StaffRank> list) {
        typeList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BarDataEntity.Type type = new BarDataEntity.Type();
            type.setSale(list.get(i).getBVOverdueTaskCount());
            type.setSale2(list.get(i).getBVCompleteTaskCount());
            type.setSale3(list.get(i).getBVTaskCount());
            type.setRank(list.get(i).getRank());
            type.setTypeName(list.get(i).getUserName());
            typeList.add(type);
        }
        int salesSum = 0;
        for (int i = 0; i < list.size(); i++) {
            salesSum += typeList.get(i).getSale3();
        }
        for (int i = 0; i < list.size(); i++) {
            typeList.get(i).setTypeScale((typeList.get(i).getSale()) / (double) salesSum);
            typeList.get(i).setTypeScale2((typeList.get(i).getSale2()) / (double) salesSum);
            typeList.get(i).setTypeScale3((typeList.get(i).getSale3()) / (double) salesSum);
        }

    }


}
