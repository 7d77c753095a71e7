/*
 * Describes one uploaded media item: its ids, URLs at three sizes, reply and like counts, the
 * uploader, its rank and status values, and its own array of VisualDisplayReply. Each field is set
 * and read on its own; no method derives one value from another. The boolean fields are read
 * through is-style getters such as isMyLike and isHD, and written through setters without the Is
 * prefix such as setMyLike. toString prints most fields for logging.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;
import java.util.Arrays;

public class Media implements Serializable {
    private String DisplayDetailId;
    private String Extension;
    private String MediaId;
    private int UploadMediaType;
    private String SmallUrl;
    private String MidUrl;
    private String OriginalUrl;
    /**
     * Nothing ties ReplyCount to the Replys array, so the count can differ from Replys.length, and
     * setting one does not change the other.
     */
    private int ReplyCount;
    private int LikeCount;
    private boolean IsMyLike;

    private String AddDate;
    private VisualDisplayReply[] Replys;
    private String ImgUrl;
    private String RecordDate;
    private String RecordUser;
    /**
     * UserRank and Rank are separate ints, each with its own accessors; neither is computed from
     * the other.
     */
    private int UserRank;
    private boolean IsHD;
    /**
     * Held as an int here, while GuideManual keeps its file size as a float.
     */
    private int FileSize;
    private String UserName;
    private int Rank;
    private int EnumPassStatus;
    private boolean IsRectImg;
    /**
     * These two fields are lowercase, unlike the others, and toString below does not print them.
     */
    private boolean isClosed;
    private String storeName;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    public String getMediaId() {
        return MediaId;
    }

    public void setMediaId(String mediaId) {
        MediaId = mediaId;
    }

    public int getUploadMediaType() {
        return UploadMediaType;
    }

    public void setUploadMediaType(int uploadMediaType) {
        UploadMediaType = uploadMediaType;
    }

    public String getSmallUrl() {
        return SmallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        SmallUrl = smallUrl;
    }

    public String getMidUrl() {
        return MidUrl;
    }

    public void setMidUrl(String midUrl) {
        MidUrl = midUrl;
    }

    public String getOriginalUrl() {
        return OriginalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        OriginalUrl = originalUrl;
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

    public String getDisplayDetailId() {
        return DisplayDetailId;
    }

    public void setDisplayDetailId(String displayDetailId) {
        DisplayDetailId = displayDetailId;
    }

    public String getExtension() {
        return Extension;
    }

    public void setExtension(String extension) {
        Extension = extension;
    }

    public boolean isMyLike() {
        return IsMyLike;
    }

    public void setMyLike(boolean myLike) {
        IsMyLike = myLike;
    }


    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    /**
     * Returns the stored array itself, so changes made to its elements show in this Media.
     */
    public VisualDisplayReply[] getReplys() {
        return Replys;
    }

    public void setReplys(VisualDisplayReply[] replys) {
        Replys = replys;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }


    public String getRecordDate() {
        return RecordDate;
    }

    public void setRecordDate(String recordDate) {
        RecordDate = recordDate;
    }

    public String getRecordUser() {
        return RecordUser;
    }

    public void setRecordUser(String recordUser) {
        RecordUser = recordUser;
    }

    public int getUserRank() {
        return UserRank;
    }

    public void setUserRank(int userRank) {
        UserRank = userRank;
    }


    public boolean isHD() {
        return IsHD;
    }

    public void setHD(boolean HD) {
        IsHD = HD;
    }

    public int getFileSize() {
        return FileSize;
    }

    public void setFileSize(int fileSize) {
        FileSize = fileSize;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }


    public int getEnumPassStatus() {
        return EnumPassStatus;
    }

    public void setEnumPassStatus(int enumPassStatus) {
        EnumPassStatus = enumPassStatus;
    }

    public boolean isRectImg() {
        return IsRectImg;
    }

    public void setRectImg(boolean rectImg) {
        IsRectImg = rectImg;
    }

    @Override
    public String toString() {
        // Replys goes through Arrays.toString, which prints null as "null" and otherwise calls
        // toString on each reply, so a Media with two replies shows them as [r1, r2].
        return "Media{" +
                "DisplayDetailId='" + DisplayDetailId + '\'' +
                ", Extension='" + Extension + '\'' +
                ", MediaId='" + MediaId + '\'' +
                ", UploadMediaType=" + UploadMediaType +
                ", SmallUrl='" + SmallUrl + '\'' +
                ", MidUrl='" + MidUrl + '\'' +
                ", OriginalUrl='" + OriginalUrl + '\'' +
                ", ReplyCount=" + ReplyCount +
                ", LikeCount=" + LikeCount +
                ", IsMyLike=" + IsMyLike +
                ", AddDate='" + AddDate + '\'' +
                ", Replys=" + Arrays.toString(Replys) +
                ", ImgUrl='" + ImgUrl + '\'' +
                ", RecordDate='" + RecordDate + '\'' +
                ", RecordUser='" + RecordUser + '\'' +
                ", UserRank=" + UserRank +
                ", IsHD=" + IsHD +
                ", FileSize=" + FileSize +
                ", UserName='" + UserName + '\'' +
                ", Rank=" + Rank +
                ", EnumPassStatus=" + EnumPassStatus +
                ", IsRectImg=" + IsRectImg +
                '}';
    }
}
