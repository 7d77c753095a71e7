/*
 * Holds the store list reply as a list of stores, each with its location fields, register key, tag
 * ids, sensors and groups; a sensor holds a name, a console name and an activation flag. The beans
 * only get and set values. Field names keep the reply's snake_case keys, because a default Gson
 * matches keys to exact field names, so renaming a field leaves it unfilled.
 */
package com.lanmerel.bean;

import com.lanmerel.http.BaseResult;

import java.util.List;

/**
 * Reply of /api/store/list: the user's stores, each with its sensors. LoginManager keeps it.
 */
public class StoreListBean extends BaseResult<String, String> {

    /**
     * Null, not empty, when the reply has no stores key, since Gson leaves a missing field at its
     * default; check it before iterating.
     */
    private List<StoresBean> stores;

    public List<StoresBean> getStores() {
        return stores;
    }

    public void setStores(List<StoresBean> stores) {
        this.stores = stores;
    }

    /**
     * One store. StoreDataBean groups these under a picker node, and ParamsBuilder.setStoreList
     * takes a list of them.
     */
    public static class StoresBean {

        private String acc_id;
        private String country;
        private String province;
        private String city;
        private String register_key;
        private String store_id;
        private String store_name;
        private List<String> tag_ids;
        /**
         * This store's own sensors; like the other lists, it is null when the key is absent.
         */
        private List<SensorsBean> sensors;
        /**
         * The element type is Object, so Gson reads each group as whatever generic JSON value it
         * meets (maps, lists, strings, numbers) rather than as a typed bean.
         */
        private List<Object> groups;

        public String getAcc_id() {
            return acc_id;
        }

        public void setAcc_id(String acc_id) {
            this.acc_id = acc_id;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getRegister_key() {
            return register_key;
        }

        public void setRegister_key(String register_key) {
            this.register_key = register_key;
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

        public List<SensorsBean> getSensors() {
            return sensors;
        }

        public void setSensors(List<SensorsBean> sensors) {
            this.sensors = sensors;
        }

        public List<Object> getGroups() {
            return groups;
        }

        public void setGroups(List<Object> groups) {
            this.groups = groups;
        }
    }

    public static class SensorsBean {

        private String sensor_name;
        private String console_name;
        /**
         * A primitive, so a sensor whose reply lacks the key reads as false, not null.
         */
        private boolean activated;

        public String getSensor_name() {
            return sensor_name;
        }

        public void setSensor_name(String sensor_name) {
            this.sensor_name = sensor_name;
        }

        public String getConsole_name() {
            return console_name;
        }

        public void setConsole_name(String console_name) {
            this.console_name = console_name;
        }

        public boolean isActivated() {
            return activated;
        }

        public void setActivated(boolean activated) {
            this.activated = activated;
        }
    }
}
