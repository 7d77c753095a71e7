/*
 * Describes one topic: an id and a name, picture counts split into passed, pending,
 * waiting-to-submit and not-qualified, a flag that limits uploads, and a selection flag. Nothing
 * here computes PicCount from the other counts or checks that they add up, so each count holds
 * whatever was last set.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

public class Topic implements Serializable {
    private String TopicId;
    private String TopicName;
    private int PicCount;
    private int PassCount;
    private int PendingCount;
    private int WaitSubmitCount;
    private int NotQualifiedCount;

    private boolean IsLimitTopicUploadCount;
    /**
     * This lowercase selection field is stored with the rest and is written through setIsSelect,
     * not setSelect.
     */
    private boolean isSelect;

    /**
     * The getter drops the Is prefix of the field name, and so does setLimitTopicUploadCount.
     */
    public boolean isLimitTopicUploadCount() {
        return IsLimitTopicUploadCount;
    }

    public void setLimitTopicUploadCount(boolean limitTopicUploadCount) {
        IsLimitTopicUploadCount = limitTopicUploadCount;
    }

    public int getNotQualifiedCount() {
        return NotQualifiedCount;
    }

    public void setNotQualifiedCount(int notQualifiedCount) {
        NotQualifiedCount = notQualifiedCount;
    }

    public int getWaitSubmitCount() {
        return WaitSubmitCount;
    }

    public void setWaitSubmitCount(int waitSubmitCount) {
        WaitSubmitCount = waitSubmitCount;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    public int getPicCount() {
        return PicCount;
    }

    public void setPicCount(int picCount) {
        PicCount = picCount;
    }

    public int getPassCount() {
        return PassCount;
    }

    public void setPassCount(int passCount) {
        PassCount = passCount;
    }

    public int getPendingCount() {
        return PendingCount;
    }

    public void setPendingCount(int pendingCount) {
        PendingCount = pendingCount;
    }
    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }
}
