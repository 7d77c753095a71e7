/*
 * Holds a person who was appraised recently: name, position, store and portrait. It keeps enough
 * to list that person again without reloading them.
 */
package com.syrevel.bo.entitys.performanceevaluation;

import java.io.Serializable;

/**
 * A recently appraised person kept in the appraisa table.
 */
public class AppraisalObject implements Serializable {
    private String name;
    private String position;
    private String storeName;
    /**
     * Lets the entry be matched back to its store, since storeName alone may repeat.
     */
    private String storeId;
    /**
     * Kept as a string reference to the portrait, not as image data.
     */
    private String portrait;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
