/*
 * Describes one file with four independent fields; nothing derives fileExt from fileName or checks
 * filePath.
 */
package com.zenvovio.maintainsdk.business.maintenance.vo;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class Doc implements Serializable {
    private String fileExt;
    private String fileName;
    private String filePath;
    /**
     * An int, so sizes above Integer.MAX_VALUE do not fit.
     */
    private int fileSize;

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
}
