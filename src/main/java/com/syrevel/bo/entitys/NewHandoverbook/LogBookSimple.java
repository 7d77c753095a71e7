/*
 * Summarises one log book as an id, a title, a thumbnail image string, user and timeline counts,
 * and attention and top flags, with plain accessors only.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

public class LogBookSimple implements Serializable {
    private String LogBookId;
    private String Title;
    /**
     * The primitive counters and flags default to 0 and false, so an unset value cannot be told
     * apart from a real zero or false.
     */
    private int UserCount;
    private int TimelineCount;
    private boolean IsAttention;

    /**
     * Java serialization works on fields, so the stored name is IsTop no matter what these
     * accessors are called.
     */
    public boolean isTop() {
        return IsTop;
    }

    public void setTop(boolean top) {
        IsTop = top;
    }

    private boolean IsTop;
    private String ThumbImg;

    public String getLogBookId() {
        return LogBookId;
    }

    public void setLogBookId(String logBookId) {
        LogBookId = logBookId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getThumbImg() {
        return ThumbImg;
    }

    public void setThumbImg(String thumbImg) {
        ThumbImg = thumbImg;
    }

    public int getUserCount() {
        return UserCount;
    }

    public void setUserCount(int userCount) {
        UserCount = userCount;
    }

    public int getTimelineCount() {
        return TimelineCount;
    }

    public void setTimelineCount(int timelineCount) {
        TimelineCount = timelineCount;
    }

    public boolean isAttention() {
        return IsAttention;
    }

    public void setAttention(boolean attention) {
        IsAttention = attention;
    }


}
