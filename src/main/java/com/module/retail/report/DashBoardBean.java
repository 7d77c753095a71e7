/*
 * Holds one store's dashboard response: its id, its name and its overview entries, accessed
 * without checks.
 */
package com.module.retail.report;

import java.util.List;

public class DashBoardBean {

    private String StoreId;
    private String StoreName;
    /**
     * Null until set; unlike the other report beans, this class is not Serializable.
     */
    private List<DashBoardOverViewListBean> OverviewList;

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public List<DashBoardOverViewListBean> getOverviewList() {
        return OverviewList;
    }

    public void setOverviewList(List<DashBoardOverViewListBean> OverviewList) {
        this.OverviewList = OverviewList;
    }
}
