/*
 * Holds a point's name, its float x and y, and a selected flag; it is Serializable so it can
 * travel inside its CustomGroupBean.
 */
package com.lanmerel.bean.hot;

import java.io.Serializable;

/**
 * A point placed on the store image of a hot-spot group.
 */
public class FavorsModel implements Serializable {

    private String name;
    private float x;
    private float y;
    /**
     * Defaults to false until it is set.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
