/*
 * Wraps a list of BVInfoListBean reports in a single Data field, which stays null until set.
 */
package com.module.retail.bean;

import java.util.List;

public class CheckApproval {

    private List<BVInfoListBean> Data;

    public List<BVInfoListBean> getData() {
        return Data;
    }

    public void setData(List<BVInfoListBean> data) {
        Data = data;
    }
}
