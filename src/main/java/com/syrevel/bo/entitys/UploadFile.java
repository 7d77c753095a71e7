/*
 * Pairs a local file name with the URL it gets after upload, in a mutable Serializable holder.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class UploadFile implements Serializable{
    private String localFileName;
    private String uploadUrl;

    /**
     * Only the local name is taken here; uploadUrl stays null until setUploadUrl is called.
     */
    public UploadFile(String localFileName) {
        this.localFileName = localFileName;
    }


    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
