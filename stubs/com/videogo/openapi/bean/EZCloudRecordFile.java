// Stand-in for the EZVIZ camera SDK (com.videogo), which no registry serves and whose native player's
// cloud service cannot be had here: a plain stand-in with the members the app calls.
// One cloud recording to play back.
package com.videogo.openapi.bean;

import java.util.Calendar;

public class EZCloudRecordFile {
    private String coverPic;
    private String downloadPath;
    private String fileId;
    private String encryption;
    private Calendar startTime;
    private Calendar stopTime;
    private String deviceSerial;
    private int cameraNo;
    private int videoType;
    private int iStorageVersion;

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }

    public void setStopTime(Calendar stopTime) {
        this.stopTime = stopTime;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setCameraNo(int cameraNo) {
        this.cameraNo = cameraNo;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setiStorageVersion(int iStorageVersion) {
        this.iStorageVersion = iStorageVersion;
    }
}
