/*
 * Describes a link attached to a task: an image, an inline flag and type, a data string, a
 * description and an id, each a private field behind plain accessors.
 */
package com.syrevel.bo.entitys.newtask;

import java.io.Serializable;

public class TaskLink implements Serializable {
    private String ImageUrl;
    /**
     * isInline and setInline drop the Is prefix of IsInline.
     */
    private boolean IsInline;
    private int InlineLinkType;
    private String LinkData;
    private String LinkDesc;

    private String TaskLinkId;

    public boolean isInline() {
        return IsInline;
    }

    public void setInline(boolean inline) {
        IsInline = inline;
    }

    /**
     * Accessor names differ from fields: the TaskInlineLinkType pair uses InlineLinkType, getDesc
     * uses LinkDesc and getData uses LinkData.
     */
    public int getTaskInlineLinkType() {
        return InlineLinkType;
    }

    public void setTaskInlineLinkType(int taskInlineLinkType) {
        InlineLinkType = taskInlineLinkType;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getDesc() {
        return LinkDesc;
    }

    public void setDesc(String desc) {
        LinkDesc = desc;
    }

    public String getData() {
        return LinkData;
    }

    public void setData(String data) {
        LinkData = data;
    }

    public String getTaskLinkId() {
        return TaskLinkId;
    }

    public void setTaskLinkId(String taskLinkId) {
        TaskLinkId = taskLinkId;
    }

}
