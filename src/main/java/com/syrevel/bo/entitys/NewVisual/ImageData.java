/*
 * Holds one image's data string, its original flag, a photo time and a file URL.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

public class ImageData implements Serializable {
    private String ImgData;
    private boolean IsOriginal;
    private String PhotoTime;

    private String FileUrl;

    public String getImgData() {
        return ImgData;
    }

    public void setImgData(String imgData) {
        ImgData = imgData;
    }

    public boolean isOriginal() {
        return IsOriginal;
    }

    /**
     * setIsOriginal and setOriginal, further down, both write the same IsOriginal field, so either
     * one can be used.
     */
    public void setIsOriginal(boolean isOriginal) {
        IsOriginal = isOriginal;
    }

    public String getPhotoTime() {
        return PhotoTime;
    }

    public void setPhotoTime(String photoTime) {
        PhotoTime = photoTime;
    }

    public void setOriginal(boolean original) {
        IsOriginal = original;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }
}
