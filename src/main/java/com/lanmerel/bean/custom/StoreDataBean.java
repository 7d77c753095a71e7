/*
 * Holds one node of the store picker: its country, province and city ids, a display name and the
 * StoreListBean stores under it. No field records which of the three levels a node is; only the
 * ids that are set show it.
 */
package com.lanmerel.bean.custom;

import com.lanmerel.bean.StoreListBean;
import java.util.List;

/**
 * A country, province or city of the store picker with the stores under it.
 */
public class StoreDataBean {

    private String countryId;
    private String provinceId;
    private String cityId;
    private String name;
    /**
     * The setter keeps the caller's list, so the same StoresBean objects show through every node
     * that holds them.
     */
    private List<StoreListBean.StoresBean> storesBeanList;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StoreListBean.StoresBean> getStoresBeanList() {
        return storesBeanList;
    }

    public void setStoresBeanList(List<StoreListBean.StoresBean> storesBeanList) {
        this.storesBeanList = storesBeanList;
    }
}
