/*
 * Holds one file entry (name, size, URL and extension) as plain values set and read without
 * checks. Being Serializable, it can be written whole by Java serialization.
 */
package com.syrevel.retailplus.taskgroup.bean;

import java.io.Serializable;

public class ImgUrlsBean implements Serializable {
    private String FileName;
    /**
     * FileSize is an int, so it reads 0 until set and cannot exceed 2147483647.
     */
    private int FileSize;
    private String FileUrl;
    private String FileExtension;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public int getFileSize() {
        return FileSize;
    }

    public void setFileSize(int fileSize) {
        FileSize = fileSize;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getFileExtension() {
        return FileExtension;
    }

    public void setFileExtension(String fileExtension) {
        FileExtension = fileExtension;
    }
}
