package com.syrevel.retailplus.backupload;

import java.io.Serializable;

/**
 * One file of a queued upload. DBControl keeps it as its Gson JSON text in the media table;
 * UploadControl sends the file at localPath under the id uploadId.
 */
public class Media implements Serializable {

    private String localPath;
    private String uploadId;
    private int hd;
    private boolean delete;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public int getHd() {
        return hd;
    }

    public void setHd(int hd) {
        this.hd = hd;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
