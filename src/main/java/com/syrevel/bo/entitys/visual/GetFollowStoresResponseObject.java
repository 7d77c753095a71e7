/*
 * Serializable response holder whose payload is an array of inner Data records, one per followed
 * store. Each record carries brand, store and user ids, store name, thumbnail and map strings, two
 * counts and a selection flag. Only Data is exposed by accessors at the outer level.
 */
package com.syrevel.bo.entitys.visual;

import java.io.Serializable;

public class GetFollowStoresResponseObject implements Serializable {
    /**
     * Code, Desc and Sign have no getters or setters in this class; only the Data array is
     * exposed.
     */
    private int Code;

    private Data[] Data;

    private String Desc;

    private String Sign;

    public Data[] getData() {
        return Data;
    }

    public void setData(Data[] data) {
        this.Data = data;
    }

    /**
     * Non-static inner class, so each Data instance keeps a reference to an enclosing outer
     * instance and must be created through one, as in outer.new Data(); this differs from a
     * top-level bean when building or deserializing records.
     */
    public class Data implements Serializable {
        private String BrandName;

        /**
         * Reading the brand name replaces a null field with an empty string and stores it, so this
         * getter never returns null and the field stays non-null afterwards.
         */
        public String getBrandName() {

            if(BrandName == null){
                BrandName = "";
            }
            return BrandName;
        }

        public void setBrandName(String value) {
            this.BrandName = value;
        }

        private String FollowStoreId;

        public String getFollowStoreId() {
            return FollowStoreId;
        }

        public void setFollowStoreId(String value) {
            this.FollowStoreId = value;
        }

        private String UserId;

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String value) {
            this.UserId = value;
        }

        private String StoreId;

        public String getStoreId() {
            return StoreId;
        }

        public void setStoreId(String value) {
            this.StoreId = value;
        }

        private String StoreName;

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String value) {
            this.StoreName = value;
        }

        private String StoreThumb;

        public String getStoreThumb() {
            return StoreThumb;
        }

        public void setStoreThumb(String value) {
            this.StoreThumb = value;
        }

        private String ShopMap;

        public String getShopMap() {
            return ShopMap;
        }

        public void setShopMap(String value) {
            this.ShopMap = value;
        }

        /**
         * PendingCount and RejectCount are primitive ints, reading 0 when unset; nothing here
         * bounds them.
         */
        private int PendingCount;

        public int getPendingCount() {
            return PendingCount;
        }

        public void setPendingCount(int value) {
            this.PendingCount = value;
        }

        private int RejectCount;

        public int getRejectCount() {
            return RejectCount;
        }

        public void setRejectCount(int value) {
            this.RejectCount = value;
        }

        /**
         * Defaults to false; the accessor pair isSelected/setSelected follows the boolean getter
         * naming form.
         */
        private boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
