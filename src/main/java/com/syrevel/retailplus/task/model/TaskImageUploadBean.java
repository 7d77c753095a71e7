/*
 * Groups a task id with a list of image entries, each pairing an image id and an image URL string,
 * as a plain mutable bean.
 */
package com.syrevel.retailplus.task.model;

import java.util.List;

public class TaskImageUploadBean {

    private String TaskId;
    private List<ImgUrlsBean> ImgUrls;

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String TaskId) {
        this.TaskId = TaskId;
    }

    public List<ImgUrlsBean> getImgUrls() {
        return ImgUrls;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list are seen through
     * getImgUrls.
     */
    public void setImgUrls(List<ImgUrlsBean> ImgUrls) {
        this.ImgUrls = ImgUrls;
    }

    public static class ImgUrlsBean {

        private String IMGID;
        private String ImgUrl;

        public String getIMGID() {
            return IMGID;
        }

        public void setIMGID(String IMGID) {
            this.IMGID = IMGID;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }
    }
}
