/*
 * Holds one document attachment's metadata as plain fields, each set and read through its own
 * getter and setter, with no logic linking them. FileId and FilePath keep the remote and local
 * locations side by side.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

/**
 * 日记文档附件
 */
public class Doc implements Serializable{
    /**
     * doc的远程地址
     */
    private String FileId;
    /**
     * 文档名称
     */
    private String FileName;
    /**
     * 文档后缀
     */
    private String FileExt;
    /**
     * 文档大小
     */
    private float FileSize;

    /**
     * doc的本地地址
     */
    private String FilePath;

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFileExt() {
        return FileExt;
    }

    public void setFileExt(String fileExt) {
        FileExt = fileExt;
    }

    /**
     * Size is a float with no unit or range check, and the setter stores any value it is given,
     * negative ones included.
     */
    public float getFileSize() {
        return FileSize;
    }

    public void setFileSize(float fileSize) {
        FileSize = fileSize;
    }

    /**
     * Nothing here derives the local path from the remote one; each is set on its own.
     */
    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }
}
