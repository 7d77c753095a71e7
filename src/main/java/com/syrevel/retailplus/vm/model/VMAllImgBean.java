/*
 * Holds one image record: its ids, URL strings, topic and store details, uploader and date
 * strings, a pass-status code, reply and like counts, and a few flags. Each getter returns its
 * field and each setter overwrites it, with no validation and no derived values. Counts hold
 * whatever was set, 0 by default, and nothing stops them from being negative.
 */
package com.syrevel.retailplus.vm.model;

import java.io.Serializable;

public class VMAllImgBean implements Serializable {


    /**
     * The accessors for this flag are isClosed and setClosed, without the Is prefix, unlike
     * isIsMyLike and isIsRectImg further down, so callers look it up by those exact names.
     */
    private boolean IsClosed;
    private String AddUserId;
    private int Rank;
    private String ProjectId;
    private String VisualDisplayId;
    private String ImgId;
    /**
     * The three URL fields are independent strings, and setting one never fills in the others, so
     * a record may carry any subset of them.
     */
    private String MidUrl;
    private String OriginalUrl;
    private String SmallUrl;
    private String TopicId;
    private int EnumPassStatus;
    private String StoreId;
    /**
     * AddDate, PhotoTime and TopicAddDate are plain strings that are never parsed here, so sorting
     * or comparing them is left to callers and depends on the format they were set in.
     */
    private String AddDate;
    private String TopicName;
    private String PhotoTime;
    private String StoreName;
    private String UploaderName;
    private String TopicAddDate;
    /**
     * Reply and like counts are stored values, not computed from any list. Recording a like means
     * setting both LikeCount and IsMyLike, since neither setter touches the other.
     */
    private int ReplyCount;
    private int LikeCount;
    private boolean IsMyLike;
    /**
     * FileSize is an int, so a value above Integer.MAX_VALUE (2,147,483,647) cannot be held here.
     */
    private int FileSize;
    private boolean IsRectImg;

    public boolean isClosed() {
        return IsClosed;
    }

    public void setClosed(boolean closed) {
        IsClosed = closed;
    }

    public String getAddUserId() {
        return AddUserId;
    }

    public void setAddUserId(String addUserId) {
        AddUserId = addUserId;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getVisualDisplayId() {
        return VisualDisplayId;
    }

    public void setVisualDisplayId(String visualDisplayId) {
        VisualDisplayId = visualDisplayId;
    }

    public String getImgId() {
        return ImgId;
    }

    public void setImgId(String imgId) {
        ImgId = imgId;
    }

    public String getMidUrl() {
        return MidUrl;
    }

    public void setMidUrl(String midUrl) {
        MidUrl = midUrl;
    }

    public String getSmallUrl() {
        return SmallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        SmallUrl = smallUrl;
    }

    public String getOriginalUrl() {
        return OriginalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        OriginalUrl = originalUrl;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public int getEnumPassStatus() {
        return EnumPassStatus;
    }

    public void setEnumPassStatus(int enumPassStatus) {
        EnumPassStatus = enumPassStatus;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    public String getPhotoTime() {
        return PhotoTime;
    }

    public void setPhotoTime(String photoTime) {
        PhotoTime = photoTime;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getUploaderName() {
        return UploaderName;
    }

    public void setUploaderName(String uploaderName) {
        UploaderName = uploaderName;
    }

    public String getTopicAddDate() {
        return TopicAddDate;
    }

    public void setTopicAddDate(String topicAddDate) {
        TopicAddDate = topicAddDate;
    }

    public int getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(int replyCount) {
        ReplyCount = replyCount;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public boolean isIsMyLike() {
        return IsMyLike;
    }

    public void setIsMyLike(boolean isMyLike) {
        IsMyLike = isMyLike;
    }

    public int getFileSize() {
        return FileSize;
    }

    public void setFileSize(int fileSize) {
        FileSize = fileSize;
    }

    public boolean isIsRectImg() {
        return IsRectImg;
    }

    public void setIsRectImg(boolean isRectImg) {
        IsRectImg = isRectImg;
    }
}
