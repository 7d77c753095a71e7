/*
 * Holds one person of the maintenance screens: ids, e-mail, name, position, rank, thumb and three
 * flags, with getters and setters, and a clone that copies every field.
 */
package com.zenvovio.maintainsdk.business.maintenance.vo;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class MTNUser implements Serializable, Cloneable {
    private String agentId;
    private String email;
    private String id;
    private String muid;
    private String name;
    private String position;
    /**
     * A plain int that stays zero until it is set; nothing here limits its range.
     */
    private int rank;
    private String thumb;
    private boolean autoIn;
    private boolean selectChanged;
    /**
     * Kept apart from selectChanged; setSelected changes only this field and never touches the
     * other flags.
     */
    private boolean selected;

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMuid() {
        return muid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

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

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public boolean isAutoIn() {
        return autoIn;
    }

    public void setAutoIn(boolean autoIn) {
        this.autoIn = autoIn;
    }

    public boolean isSelectChanged() {
        return selectChanged;
    }

    public void setSelectChanged(boolean selectChanged) {
        this.selectChanged = selectChanged;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Object.clone copies each field, and every field is a String, int or boolean, so changing a
     * field of the copy leaves the original as it was.
     */
    @Override
    public MTNUser clone() {
        try {
            return (MTNUser) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
