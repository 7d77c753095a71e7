/*
 * Holds five properties with a getter and setter each; nothing is checked or copied, so every
 * field starts null and reads back the last reference set.
 */
package com.zenvovio.rpsdk.business.common.vo;

import com.zenvovio.rpsdk.widgetvo.Point;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class BluePrintVO implements Serializable {
    private String fileId;
    private String id;
    private String name;
    /**
     * Serializing this object writes the Point too, so a non-null Point must itself be
     * serializable.
     */
    private Point point;
    private String desc;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
