/*
 * Pairs a camera id with the URL of an image captured from that camera; both values are stored
 * exactly as set.
 */
package com.module.retail.bean;

public class CameraPicModel {

    private String CameraId;
    private String CaptureUrl;

    public String getCameraId() {
        return CameraId;
    }

    public void setCameraId(String cameraId) {
        CameraId = cameraId;
    }

    public String getCaptureUrl() {
        return CaptureUrl;
    }

    public void setCaptureUrl(String captureUrl) {
        CaptureUrl = captureUrl;
    }
}
