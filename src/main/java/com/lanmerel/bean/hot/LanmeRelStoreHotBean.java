package com.lanmerel.bean.hot;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A row of the heat map: a store with its visitors counted in its hot areas, and its areas, each
 * with its own count (the details).
 */
public class LanmeRelStoreHotBean implements Serializable {

    private String name;
    private float count;
    private ArrayList<LanmeRelStoreHotBean> areas;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getCount() {
        return count;
    }

    public void setCount(float count) {
        this.count = count;
    }

    public ArrayList<LanmeRelStoreHotBean> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<LanmeRelStoreHotBean> areas) {
        this.areas = areas;
    }
}
