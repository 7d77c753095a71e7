/*
 * Holds one store entry of a widget data request: register key, store id and name, tag ids, sensor
 * names and a selected flag, under the request JSON's snake_case names. It matches
 * StoreListBean.StoresBean except that sensors are plain strings rather than SensorsBean objects,
 * so when a store is copied over, each sensor has to be reduced to a single string.
 */
package com.lanmerel.bean.pfc;

import java.util.List;

/**
 * One store as a source of a /api/widget/data request.
 */
public class PFCSourceBean {

    private String register_key;
    private boolean selected;
    private List<String> sensors;
    private String store_id;
    private String store_name;
    private List<String> tag_ids;

    public String getRegister_key() {
        return register_key;
    }

    public void setRegister_key(String register_key) {
        this.register_key = register_key;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<String> getSensors() {
        return sensors;
    }

    public void setSensors(List<String> sensors) {
        this.sensors = sensors;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public List<String> getTag_ids() {
        return tag_ids;
    }

    public void setTag_ids(List<String> tag_ids) {
        this.tag_ids = tag_ids;
    }
}
