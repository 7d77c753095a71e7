/*
 * Pairs a camera id with an integer status code; the meaning of each code is decided outside this
 * class.
 */
package com.module.retail.bean;

public class CameraStatus {

    private String CameraId;
    private int Status;

    public String getCameraId() {
        return CameraId;
    }

    public void setCameraId(String cameraId) {
        CameraId = cameraId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
