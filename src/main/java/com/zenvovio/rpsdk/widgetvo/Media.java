/*
 * Describes one media attachment: its file id, type and size, several URLs and paths, an upload
 * type code, an intrinsic width and a Rect region. Every field is set and read on its own; no
 * method derives one value from another, and fields that are not filled stay null or 0.
 */
package com.zenvovio.rpsdk.widgetvo;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class Media implements Serializable {
    private String deleteUrl;
    private String doodlePath;
    private String fileId;
    private String fileType;
    private int intrinsicWidthSize;
    /**
     * This is the package's own Rect of four floats, not android.graphics.Rect; because it is
     * Serializable, a Media that holds a region stays serializable as a whole.
     */
    private Rect rect;
    /**
     * The upload type is an int code and fileType is a string; nothing here keeps the two in
     * agreement.
     */
    private int uploadMediaType;
    private String url;
    private String upLoadImg;
    /**
     * This is an int, so values above 2147483647 cannot be stored.
     */
    private int fileSize;
    private String videoUrl;

    public String getDeleteUrl() {
        return deleteUrl;
    }

    public void setDeleteUrl(String deleteUrl) {
        this.deleteUrl = deleteUrl;
    }

    public String getDoodlePath() {
        return doodlePath;
    }

    public void setDoodlePath(String doodlePath) {
        this.doodlePath = doodlePath;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getIntrinsicWidthSize() {
        return intrinsicWidthSize;
    }

    public void setIntrinsicWidthSize(int intrinsicWidthSize) {
        this.intrinsicWidthSize = intrinsicWidthSize;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public int getUploadMediaType() {
        return uploadMediaType;
    }

    public void setUploadMediaType(int uploadMediaType) {
        this.uploadMediaType = uploadMediaType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpLoadImg() {
        return upLoadImg;
    }

    public void setUpLoadImg(String upLoadImg) {
        this.upLoadImg = upLoadImg;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
