/*
 * Holds one priority entry: a code, names in two languages, a value, an id, an owner id and a
 * flag, each with a plain getter and setter.
 */
package com.zenvovio.maintainsdk.business.maintenance.vo;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class MTNIssuePriority implements Serializable {
    private String dataCode;
    private String dataName;
    private String dataNameEN;
    private String id;
    /**
     * The value is a String, so sorting by it compares text and "10" sorts before "9"; convert it
     * first if numeric order is meant.
     */
    private String dataValue;
    /**
     * This is a Boolean, not a boolean, so it is null until set, and if (p.getHeight()) throws
     * NullPointerException when it was never set.
     */
    private Boolean height;
    private String ownerId;

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDataNameEN() {
        return dataNameEN;
    }

    public void setDataNameEN(String dataNameEN) {
        this.dataNameEN = dataNameEN;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public Boolean getHeight() {
        return height;
    }

    public void setHeight(Boolean height) {
        this.height = height;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
