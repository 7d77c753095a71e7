/*
 * Holds the data of one media entry: an int type code, a file URL, a thumbnail URL and four float
 * values under the Reg prefix. Each field has a plain getter and setter with no checks or
 * conversion. The class implements Serializable without declaring a serialVersionUID, so the JVM
 * derives one from the class shape, and adding, removing or renaming a field makes previously
 * serialized instances unreadable.
 */
package com.syrevel.bo.entitys.newtask;

import java.io.Serializable;

public class TaskMedia implements Serializable {
    private String TaskMediaId;

    // 媒体类型
    private int MediaType;

    // 媒体文件地址
    private String MediaUrl;
    private String ThumbUrl;// thumb

    /**
     * The four Reg values are stored exactly as given, and nothing here relates them to each
     * other; any that are never set read as 0.0f, just as MediaType reads 0.
     */
    private float RegX;
    private float RegY;
    private float RegWidth;
    private float RegHeight;

    public String getTaskMediaId() {
        return TaskMediaId;
    }

    public void setTaskMediaId(String taskMediaId) {
        TaskMediaId = taskMediaId;
    }

    public String getThumbUrl() {
        return ThumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        ThumbUrl = thumbUrl;
    }

    public int getMediaType() {
        return MediaType;
    }

    public void setMediaType(int mediaType) {
        MediaType = mediaType;
    }

    public String getMediaUrl() {
        return MediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        MediaUrl = mediaUrl;
    }

    public float getRegX() {
        return RegX;
    }

    public void setRegX(float regX) {
        RegX = regX;
    }

    public float getRegY() {
        return RegY;
    }

    public void setRegY(float regY) {
        RegY = regY;
    }

    public float getRegWidth() {
        return RegWidth;
    }

    public void setRegWidth(float regWidth) {
        RegWidth = regWidth;
    }

    public float getRegHeight() {
        return RegHeight;
    }

    public void setRegHeight(float regHeight) {
        RegHeight = regHeight;
    }

}
