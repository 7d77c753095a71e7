/*
 * Serializable data holder for a store location correction: a reason text, the store id, one GPS
 * record and a list of attached files. Each nested type only exposes plain getters and setters,
 * with no checks or defaults.
 */
package com.syrevel.retailplus.store;

import java.io.Serializable;
import java.util.List;

/**
 * Every field starts null. The setters store the given reference as is, so a list passed to
 * setFiles stays shared with the caller.
 */
public class CorrectionBean implements Serializable {

    private String Reason;
    private String StoreId;
    private GPSInfoBean GPSInfo;
    private List<FileBean> Files;

    public String getReason() {
        return Reason;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    public List<FileBean> getFiles() {
        return Files;
    }

    public void setFiles(List<FileBean> Files) {
        this.Files = Files;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public GPSInfoBean getGPSInfo() {
        return GPSInfo;
    }

    public void setGPSInfo(GPSInfoBean GPSInfo) {
        this.GPSInfo = GPSInfo;
    }

    /**
     * One attachment, described by a type string and a URL. It implements Serializable so that a
     * CorrectionBean holding Files can be serialized as a whole.
     */
    public static class FileBean implements Serializable {

        private String FileType;
        private String FileUrl;

        public String getFileType() {
            return FileType;
        }

        public void setFileType(String FileType) {
            this.FileType = FileType;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public void setFileUrl(String FileUrl) {
            this.FileUrl = FileUrl;
        }
    }

    /**
     * GPS record of the store. It is also Serializable, so the enclosing bean's GPSInfo field
     * serializes with it.
     */
    public static class GPSInfoBean implements Serializable {

        private String GPSSorce;
        /**
         * Latitude and Longitude are boxed Double, so they stay null until set, and unboxing a
         * null one throws NullPointerException.
         */
        private Double Latitude;
        private Double Longitude;
        private String GPSAddress;

        public String getGPSSorce() {
            return GPSSorce;
        }

        public void setGPSSorce(String GPSSorce) {
            this.GPSSorce = GPSSorce;
        }

        public Double getLatitude() {
            return Latitude;
        }

        public void setLatitude(Double Latitude) {
            this.Latitude = Latitude;
        }

        public Double getLongitude() {
            return Longitude;
        }

        public void setLongitude(Double Longitude) {
            this.Longitude = Longitude;
        }

        public String getGPSAddress() {
            return GPSAddress;
        }

        public void setGPSAddress(String GPSAddress) {
            this.GPSAddress = GPSAddress;
        }
    }
}
