/*
 * Turns the shared store ranking list into scaled bar entries and binds them to a RecyclerView on
 * the dashboard. A caller first stores the ranking data with setData. bindData or bindData3 then
 * sorts that static list in place for the chosen tab, builds a fresh entry list through one of the
 * parse methods, finds the largest scale and picks an adapter. Each parse method divides every raw
 * value by a total, so each bar is a fraction of a shared denominator. When the fragment is not
 * showing all stores and there are ten or more, only the top five, a marker entry and the bottom
 * five are shown.
 */
package com.syrevel.rutils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrevel.rutils.bean.StoreRank;
import com.syrevel.widget.dashboard.BarDataEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DashboardStoreRankData {

    /**
     * Entries built by the last parse call on this instance; each bind call creates its own
     * instance, so this list is never shared between calls.
     */
    private List<BarDataEntity.Type> typeList;
    /**
     * Static and shared by every bind call; the sorts below reorder this same list in place, so
     * its order is whatever the last bind left.
     */
    private static List<StoreRank> storeRankList;

    /**
     * Keeps the caller's list itself, so the later in-place sorts also reorder the caller's list.
     */
    static void setData(List<StoreRank> storeRanks){
        storeRankList = storeRanks;
    }

    private List<BarDataEntity.Type> getTypeList(){
        return typeList;
    }

    /**
     * Binds the single-series ranking: tab 0 ranks by average point and any other tab by issue
     * count, both highest first. Returns without touching the view when no data has been set.
     */
    static void bindData(DashboardViewFragment dashboardViewFragment, int this_tab,RecyclerView store_rank_recycle) {
        DashboardStoreRankData storeRankData = new DashboardStoreRankData();
        if (storeRankList == null)
            return;
        if (this_tab == 0){
            Collections.sort(storeRankList, (storeRank, t1) -> Double.compare(t1.getAVGPoint(), storeRank.getAVGPoint()));
            storeRankData.parseDataAVG(storeRankList);
        }else {
            //按问题单数降序排列，最多在前
            Collections.sort(storeRankList, (storeRank, t1) -> Double.compare(t1.getBVIssueCount(), storeRank.getBVIssueCount()));
            storeRankData.parseDataProblem(storeRankList);
        }
        if (storeRankData.getTypeList() == null)
            return;
        // Largest scale among all entries; with points 4, 3 and 1 the scales are 0.5, 0.375 and
        // 0.125, so this ends at 0.5. It starts at 0, so negative scales never raise it.
        double maxWidth = 0 ;
        for (int i=0;i<storeRankData.getTypeList().size();i++){
            if (storeRankData.getTypeList().get(i).getTypeScale()>maxWidth){
                maxWidth=storeRankData.getTypeList().get(i).getTypeScale();
            }
        }
        StoreRankAVGPointAdapter adapter;
        // With 12 stores the collapsed list holds 11 rows: indices 0 to 4, one marker entry, then
        // indices 7 to 11. Fewer than ten stores are always shown in full.
        if (!dashboardViewFragment.isShowAllStoreRank && storeRankData.getTypeList().size() >= 10){
            List<BarDataEntity.Type> typeArrayList = new ArrayList<>();
            // The collapsed view is used only with at least ten stores, so the first five and
            // last five never overlap.
            typeArrayList.addAll(storeRankData.getTypeList().subList(0,5));
            // Marker row flagged with setAll(true), with no name or value, placed between the two
            // halves.
            BarDataEntity.Type type = new BarDataEntity.Type();
            type.setAll(true);
            typeArrayList.add(type);
            typeArrayList.addAll(storeRankData.getTypeList().subList(storeRankData.getTypeList().size()-5,storeRankData.getTypeList().size()));
            adapter = new StoreRankAVGPointAdapter(typeArrayList,maxWidth,this_tab);
        }else {
            adapter = new StoreRankAVGPointAdapter(storeRankData.getTypeList(),maxWidth,this_tab);
        }
        store_rank_recycle.setAdapter(adapter);
        store_rank_recycle.setNestedScrollingEnabled(false);
        // On any item click, the adapter that raised the click is set on the RecyclerView again.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                store_rank_recycle.setAdapter(adapter);
            }
        });
    }

    /**
     * Binds the three-series ranking: tab 0 uses the submit and BV counts through parseData2,
     * which does its own sort; other tabs sort by task count, highest first, and use parseData3.
     */
    static void bindData3(DashboardViewFragment dashboardViewFragment, int this_tab,RecyclerView store_rank_recycle) {
        if (storeRankList == null)
            return;
        DashboardStoreRankData storeRankData = new DashboardStoreRankData();
        if (this_tab == 0){
            storeRankData.parseData2(storeRankList);
        }else {
            Collections.sort(storeRankList, (storeRank, t1)
                    -> Double.compare(t1.getTaskCount(), storeRank.getTaskCount()));
            storeRankData.parseData3(storeRankList);
        }
        if (storeRankData.getTypeList() == null)
            return;
        double maxWidth = 0 ;
        double maxWidth2 = 0 ;
        double maxWidth3 = 0 ;
        for (int i=0;i<storeRankData.getTypeList().size();i++){
            if (storeRankData.getTypeList().get(i).getTypeScale()>maxWidth){
                maxWidth=storeRankData.getTypeList().get(i).getTypeScale();
            }
            if (storeRankData.getTypeList().get(i).getTypeScale2()>maxWidth2){
                maxWidth2=storeRankData.getTypeList().get(i).getTypeScale2();
            }
            if (storeRankData.getTypeList().get(i).getTypeScale3()>maxWidth3){
                maxWidth3=storeRankData.getTypeList().get(i).getTypeScale3();
            }
        }
        // All three series share one width, so the maximum is taken across every scale of every
        // entry.
        maxWidth = Math.max(maxWidth,maxWidth2);
        maxWidth = Math.max(maxWidth,maxWidth3);
        StoreRankReportAdapter adapter;
        if (!dashboardViewFragment.isShowAllStoreRank && storeRankData.getTypeList().size() >= 10){
            List<BarDataEntity.Type> typeArrayList = new ArrayList<>();
            typeArrayList.addAll(storeRankData.getTypeList().subList(0,5));
            BarDataEntity.Type type = new BarDataEntity.Type();
            type.setAll(true);
            typeArrayList.add(type);
            typeArrayList.addAll(storeRankData.getTypeList().subList(storeRankData.getTypeList().size()-5,storeRankData.getTypeList().size()));
            // The boolean is true for any tab other than 0.
            adapter  = new StoreRankReportAdapter(typeArrayList,maxWidth,this_tab != 0);
        }else {
            adapter  = new StoreRankReportAdapter(storeRankData.getTypeList(),maxWidth,this_tab != 0);
        }

        store_rank_recycle.setAdapter(adapter);
        store_rank_recycle.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                store_rank_recycle.setAdapter(adapter);
            }
        });
    }

    /**
     * Fills typeList with one entry per store, in list order, holding the average point, name and
     * hide flag, then sets each scale to its point over the sum.
     */
    private void parseDataAVG(List<StoreRank> storeRankList) {
        if (storeRankList != null) {
            typeList = new ArrayList<>();
            for (int i=0; i<storeRankList.size(); i++) {
                BarDataEntity.Type type = new BarDataEntity.Type();
                type.setSale(storeRankList.get(i).getAVGPoint());
                type.setTypeName(storeRankList.get(i).getStoreName());
                type.setHideScore(storeRankList.get(i).isHideScore());
                typeList.add(type);
            }

            double totalSale = 0;
            double sale=0;
            // totalSale is a double, so fractional points are kept. For example, points 3.6 and
            // 4.7 give 8.3.
            for (int i=0; i<storeRankList.size(); i++) {
                sale = typeList.get(i).getSale();
                // Negative points count as zero only in the total; the entry's own value keeps its
                // sign when divided below.
                if (sale < 0)
                    sale = 0;
                totalSale += sale;
            }

            for (int i=0; i<storeRankList.size(); i++) {
                sale = typeList.get(i).getSale();
                // If every point is zero, the total is 0.0 and each scale becomes NaN.
                typeList.get(i).setTypeScale(sale / totalSale);
            }
        }
    }
    /**
     * Same shape as parseDataAVG, but for issue counts, without the hide flag or the clamp on
     * negatives.
     */
    private void parseDataProblem(List<StoreRank> storeRankList) {
        if (storeRankList != null) {
            typeList = new ArrayList<>();
            for (int i=0; i<storeRankList.size(); i++) {
                BarDataEntity.Type type = new BarDataEntity.Type();
                type.setSale(storeRankList.get(i).getBVIssueCount());
                type.setTypeName(storeRankList.get(i).getStoreName());
                typeList.add(type);
            }

            // The sum is an int, but sale is a double, so the division below is floating point;
            // for example, 3 issues out of 12 give 0.25.
            int totalSale = 0;
            double sale=0;
            for (int i=0; i<storeRankList.size(); i++) {
                totalSale += typeList.get(i).getSale();
            }

            for (int i=0; i<storeRankList.size(); i++) {
                sale = typeList.get(i).getSale();
                typeList.get(i).setTypeScale(sale / totalSale);
            }
        }
    }

    /**
     * Sorts the list itself in place, highest first, by each store's largest count among submit,
     * other BV and project BV; a store with 5, 3 and 8 has the key 8.
     */
    private void parseData2(List<StoreRank> storeRankList) {
        Collections.sort(storeRankList, (storeRank, t1) -> {
            int bvCount1 = Math.max(storeRank.getSumSubmitCount(),
                    Math.max(storeRank.getOtherBVCount(), storeRank.getProjectBVCount()));
            int bvCount2 = Math.max(t1.getSumSubmitCount(),
                    Math.max(t1.getOtherBVCount(), t1.getProjectBVCount()));
            // Ties return 0, and Collections.sort is stable, so tied stores keep their earlier
            // order.
            if (bvCount1 - bvCount2 == 0) {
                return 0;
            }
            return bvCount1 - bvCount2 < 0 ? 1 : -1;
        });
        typeList = new ArrayList<>();
        for (int i=0; i<storeRankList.size(); i++) {
            BarDataEntity.Type type = new BarDataEntity.Type();
            type.setSale(storeRankList.get(i).getOtherBVCount());
            type.setSale2(storeRankList.get(i).getProjectBVCount());
            type.setSale3(storeRankList.get(i).getSumSubmitCount());
            type.setTypeName(storeRankList.get(i).getStoreName());
            typeList.add(type);
        }

        int totalSale = 0;
        int totalSale2 = 0;
        int totalSale3 = 0;
        double sale=0;
        double sale2=0;
        double sale3 = 0;
        for (int i=0; i<storeRankList.size(); i++) {
            totalSale += typeList.get(i).getSale();
            totalSale2 += typeList.get(i).getSale2();
            totalSale3 += typeList.get(i).getSale3();
        }

        // One denominator, the largest of the three series totals, keeps the three bars
        // comparable. With totals 10, 6 and 20 it is 20, so a store with 5 other, 3 project and 8
        // submit gets 0.25, 0.15 and 0.4.
        totalSale = Math.max(Math.max(totalSale,totalSale2),totalSale3);

        for (int i=0; i<storeRankList.size(); i++) {
            sale = typeList.get(i).getSale();
            sale2 = typeList.get(i).getSale2();
            sale3 = typeList.get(i).getSale3();
            typeList.get(i).setTypeScale(sale / totalSale);
            typeList.get(i).setTypeScale2(sale2/ totalSale);
            typeList.get(i).setTypeScale3(sale3/ totalSale);
        }
    }

    /**
     * Builds overdue, complete and total task counts per store, keeping the order bindData3 sorted
     * the list into.
     */
    private void parseData3(List<StoreRank> storeRankList) {
        typeList = new ArrayList<>();
        for (int i=0; i<storeRankList.size(); i++) {
            BarDataEntity.Type type = new BarDataEntity.Type();
            type.setSale(storeRankList.get(i).getOverdueTaskCount());
            type.setSale2(storeRankList.get(i).getCompleteTaskCount());
            type.setSale3(storeRankList.get(i).getTaskCount());
            type.setTypeName(storeRankList.get(i).getStoreName());
            typeList.add(type);
        }

        // Only the total task counts form the denominator, so overdue and complete bars are
        // fractions of all tasks. With stores of 10 and 30 tasks the total is 40, and a store with
        // 2 overdue, 7 complete and 10 tasks gets 0.05, 0.175 and 0.25.
        int totalSale = 0;
        double sale=0;
        double sale2=0;
        double sale3 = 0;
        for (int i=0; i<storeRankList.size(); i++) {
            totalSale += typeList.get(i).getSale3();
        }

        for (int i=0; i<storeRankList.size(); i++) {
            sale = typeList.get(i).getSale();
            sale2 = typeList.get(i).getSale2();
            sale3 = typeList.get(i).getSale3();
            // If no store has any tasks, the total is 0 and each scale is NaN or infinite.
            typeList.get(i).setTypeScale(sale / totalSale);
            typeList.get(i).setTypeScale2(sale2/ totalSale);
            typeList.get(i).setTypeScale3(sale3/ totalSale);
        }
    }
}
