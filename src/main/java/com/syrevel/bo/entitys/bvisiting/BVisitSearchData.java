/*
 * Pairs one store's details with the BVisitSearchIssue list found for it, plus a selection flag.
 * The flag is a primitive boolean, so a new instance starts unselected, while both references stay
 * null until set.
 */
package com.syrevel.bo.entitys.bvisiting;

import com.syrevel.bo.entitys.StoreDetailInfo;

import java.io.Serializable;
import java.util.List;

public class BVisitSearchData implements Serializable {

    private boolean isSelect;

    private StoreDetailInfo StoreInfo;

    private List<BVisitSearchIssue> SearchIssues;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public StoreDetailInfo getStoreInfo() {
        return StoreInfo;
    }

    public void setStoreInfo(StoreDetailInfo storeInfo) {
        StoreInfo = storeInfo;
    }

    public List<BVisitSearchIssue> getSearchIssues() {
        return SearchIssues;
    }

    public void setSearchIssues(List<BVisitSearchIssue> searchIssues) {
        SearchIssues = searchIssues;
    }
}
