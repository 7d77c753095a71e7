/*
 * Holds the parsed reply that lists one store camera's recordings: a server code and message, plus
 * one DataBean per recording. Only data has a setter; code and msg are filled by whatever
 * populates the fields directly. Both classes implement Serializable, so the whole reply, or a
 * single entry, can be put in a Bundle or Intent extra as long as all of its fields remain
 * serializable.
 */
package com.module.retail.longrange;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of StoreNew/GetYsVideoList: the recordings of one store camera in a time span (the camera
 * cloud's record list, handed on by the server).
 */
public class StoreCameraReplayModel implements Serializable {

    /**
     * The code is a String, so a success check must compare text, not numbers.
     */
    private String code;
    private String msg;
    /**
     * Stays null when the reply carries no list, so callers must check it before iterating.
     */
    private ArrayList<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * Replaces the list reference as given, which lets a caller swap in a filtered or merged list
     * of recordings.
     */
    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    /**
     * One recording: its span (ms), cover picture, cloud file and the device channel it came from.
     */
    public static class DataBean implements Serializable {
        private String id;
        private long startTime;
        private long endTime;
        /**
         * Kept exactly as received; nothing here checks it against endTime minus startTime.
         */
        private long videoLong;
        private String coverPic;
        private String keyChecksum;
        private String deviceSerial;
        private int channelNo;
        private String downloadPath;
        private String fileId;
        /**
         * These numeric fields are stored as raw values, and this class gives no meaning to any of
         * them.
         */
        private int iStorageVersion;
        private String ownerId;
        private int recType;
        private int videoType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getVideoLong() {
            return videoLong;
        }

        public void setVideoLong(long videoLong) {
            this.videoLong = videoLong;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public void setCoverPic(String coverPic) {
            this.coverPic = coverPic;
        }

        public String getKeyChecksum() {
            return keyChecksum;
        }

        public void setKeyChecksum(String keyChecksum) {
            this.keyChecksum = keyChecksum;
        }

        public String getDeviceSerial() {
            return deviceSerial;
        }

        public void setDeviceSerial(String deviceSerial) {
            this.deviceSerial = deviceSerial;
        }

        public int getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(int channelNo) {
            this.channelNo = channelNo;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public int getIStorageVersion() {
            return iStorageVersion;
        }

        public void setIStorageVersion(int iStorageVersion) {
            this.iStorageVersion = iStorageVersion;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public int getRecType() {
            return recType;
        }

        public void setRecType(int recType) {
            this.recType = recType;
        }

        public int getVideoType() {
            return videoType;
        }

        public void setVideoType(int videoType) {
            this.videoType = videoType;
        }
    }
}
