package com.pelrinex.salesreport.tools;

/**
 * A picture waiting for upload: its local file, the id it is uploaded under, its quality (hd) and whether the local copy may be deleted afterwards.
 */
public class TewMedia {

    private int hd;
    private String localPath;
    private String uploadId;
    private boolean delete;

    public int getHd() {
        return hd;
    }

    public void setHd(int hd) {
        this.hd = hd;
    }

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

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
