/*
 * Holds a group's name, a long position and its FavorsModel points. The group and its points are
 * Serializable, so a whole group can go through Java serialization; declaring the field as
 * ArrayList rather than List keeps its declared type serializable.
 */
package com.lanmerel.bean.hot;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A named hot-spot group and its points.
 */
public class CustomGroupBean implements Serializable {

    private String groupName;
    private long position;
    private ArrayList<FavorsModel> favorsModels;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public ArrayList<FavorsModel> getFavorsModels() {
        return favorsModels;
    }

    public void setFavorsModels(ArrayList<FavorsModel> favorsModels) {
        this.favorsModels = favorsModels;
    }
}
