package com.zenvovio.retailplus.mnt.bean;

import java.io.Serializable;

/**
 * One request status offered in the filter: its code, title, number of requests and whether it
 * is the chosen one.
 */
public class StateModel implements Serializable {
    private int statePosition;
    private String title;
    private String count;
    private boolean selected;

    public StateModel(int statePosition, String title, String count, boolean selected) {
        this.statePosition = statePosition;
        this.title = title;
        this.count = count;
        this.selected = selected;
    }

    public int getStatePosition() {
        return statePosition;
    }

    public String getTitle() {
        return title;
    }

    public String getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
