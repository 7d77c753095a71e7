/*
 * Single store id wrapper; unlike the other beans here it is not Serializable.
 */
package com.syrevel.bo.entitys.visual;

public class StoreId {
    private String StoreId;
    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String value) {
        this.StoreId = value;
    }
}
