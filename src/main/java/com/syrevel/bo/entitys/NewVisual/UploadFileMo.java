/*
 * Holds the metadata of one uploaded file: its id, source type, media type, name, original-image
 * flag, upload, display and pending-delete paths, upload time, related title, size, upload status
 * and image resource id. The class has no logic; each field is read and written only through its
 * own getter and setter pair, and no method checks or derives a value. It implements Serializable,
 * so an instance can be serialized as a whole. The fileType field's comment uses the same 0 and 1
 * codes as VISUALUPLOADMEDIATYPE, whose toString yields "0" or "1", but nothing here links the
 * two.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

public class UploadFileMo implements Serializable {

        //文件ID
        private String fileID;


        //文件来源的类型
        private String fileFromType;

        //上传的文件类型       =0图片 =1视频
        private String fileType;

        //上传的文件名称：图片.png
        private String fileName;

        //是否是原图
        private Integer isOriginal;

        //上传文件路径
        private String uploadFilePath;

        //文件上传时间
        private String uploadTime;

        //文件上传相关的存储的主题标题或整改标题
        private String uploadFileTitle;

        //文件大小
        private Integer uploadFileSize;

        //上传状态
        private Integer uploadStatus;

        //用于展示的图片路径
        private String showFilePath;

        //图片资源id
        private int imageId;

        //待删除的文件路径
        private String deleteFilePath;




    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public String getFileFromType() {
        return fileFromType;
    }

    public void setFileFromType(String fileFromType) {
        this.fileFromType = fileFromType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * fileType is a String rather than an int, so code compared with it must use string values
     * such as "0" or "1", not numbers.
     */
    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * Returns the boxed value exactly as stored, so it is null until setIsOriginal is called;
     * unboxing that null into an int throws NullPointerException.
     */
    public Integer getIsOriginal() {
        return isOriginal;
    }

    public void setIsOriginal(Integer isOriginal) {
        this.isOriginal = isOriginal;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public String getUploadFileTitle() {
        return uploadFileTitle;
    }

    public void setUploadFileTitle(String uploadFileTitle) {
        this.uploadFileTitle = uploadFileTitle;
    }

    /**
     * Boxed like isOriginal, so it reads null when never set, and unboxing it then throws.
     */
    public Integer getUploadFileSize() {
        return uploadFileSize;
    }

    public void setUploadFileSize(Integer uploadFileSize) {
        this.uploadFileSize = uploadFileSize;
    }

    /**
     * Also boxed and null until set; callers must check for null before comparing it as a number.
     */
    public Integer getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(Integer uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getShowFilePath() {
        return showFilePath;
    }

    public void setShowFilePath(String showFilePath) {
        this.showFilePath = showFilePath;
    }

    /**
     * Primitive, unlike the boxed Integer fields above, so an unset image id reads as 0 rather
     * than null.
     */
    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getDeleteFilePath() {
        return deleteFilePath;
    }

    public void setDeleteFilePath(String deleteFilePath) {
        this.deleteFilePath = deleteFilePath;
    }
}
