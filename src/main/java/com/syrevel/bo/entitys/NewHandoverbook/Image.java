/*
 * Describes an image file by document ID, directory path and file name, and each of these is set
 * and read on its own.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

public class Image implements Serializable {
    private String DocId;
    private String FileDirPath;
    private String FileName;

    public String getDocId() {
        return DocId;
    }

    public void setDocId(String docId) {
        DocId = docId;
    }

    /**
     * Directory and file name are kept apart, and no method here joins them into a full path.
     */
    public String getFileDirPath() {
        return FileDirPath;
    }

    public void setFileDirPath(String fileDirPath) {
        FileDirPath = fileDirPath;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }
}
