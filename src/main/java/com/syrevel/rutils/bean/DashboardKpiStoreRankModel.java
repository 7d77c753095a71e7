/*
 * Groups DashboardKpiModel rows into a full list, a top list and a bottom list, together with an
 * int dataCount. All three lists are stored by reference, and nothing stops them from sharing row
 * objects. dataCount is set separately, and nothing ties it to the size of any list.
 */
package com.syrevel.rutils.bean;

import java.util.List;

public class DashboardKpiStoreRankModel {
    private List<DashboardKpiModel> fullList;
    private List<DashboardKpiModel> topList;
    private List <DashboardKpiModel> bottomList;
    /**
     * Defaults to 0 until setDataCount is called.
     */
    private int dataCount;

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public List<DashboardKpiModel> getFullList() {
        return fullList;
    }

    public void setFullList(List<DashboardKpiModel> fullList) {
        this.fullList = fullList;
    }

    public List<DashboardKpiModel> getTopList() {
        return topList;
    }

    public void setTopList(List<DashboardKpiModel> topList) {
        this.topList = topList;
    }

    public List<DashboardKpiModel> getBottomList() {
        return bottomList;
    }

    public void setBottomList(List<DashboardKpiModel> bottomList) {
        this.bottomList = bottomList;
    }
}
