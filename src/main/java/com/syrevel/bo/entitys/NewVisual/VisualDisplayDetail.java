/*
 * Describes one display point as shown in a list or detail view: its author, rank, title, status,
 * dates, latest media URL, counts of replies, likes and media, new-media marker, map position,
 * comments, deadline, type, project, closed and rectification flags, store and last pass date.
 * Apart from toString, each method only reads or writes one field. Two setters, setIsClosed and
 * setClosed, both write IsClosed, so either one can be used. toString builds a readable dump of
 * most fields for logging.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

public class VisualDisplayDetail implements Serializable {
    private String VisualDisplayId;
    private String UserName;
    private int Rank;
    private String Title;
    private int Status;
    private String UpdateDate;
    private String AddDate;
    private String LastMediaUrl;
    /**
     * Held as an int rather than a boolean, so callers compare it with numbers; the class itself
     * gives no meaning to any value.
     */
    private int HasNewMedia;
    private int ReplyCount;
    private int LikeCount;
    private String  ShopMapId;
    private double  X;
    private double  Y;
    private String  Comments;
    private String  UserId;
    private String  DeadLine;
    private int EnumType;
    private String  ProjectId;
    /**
     * Written by both setIsClosed and setClosed; the last call of either one decides the value.
     */
    private boolean IsClosed;
    private boolean IsRectification;
    private String  StoreId;
    private boolean IsLimitTopicUploadCount;
    private int  MediaCount;
    /**
     * Kept as a plain string; no parsing or format check is done here.
     */
    private String LastPassDate;


    public String getLastPassDate() {
        return LastPassDate;
    }

    public void setLastPassDate(String lastPassDate) {
        LastPassDate = lastPassDate;
    }

    public String getVisualDisplayId() {
        return VisualDisplayId;
    }

    public void setVisualDisplayId(String visualDisplayId) {
        VisualDisplayId = visualDisplayId;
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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getLastMediaUrl() {
        return LastMediaUrl;
    }

    public void setLastMediaUrl(String lastMediaUrl) {
        LastMediaUrl = lastMediaUrl;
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

    public int getMediaCount() {
        return MediaCount;
    }

    public void setMediaCount(int mediaCount) {
        MediaCount = mediaCount;
    }

    public String getShopMapId() {
        return ShopMapId;
    }

    public void setShopMapId(String shopMapId) {
        ShopMapId = shopMapId;
    }

    public double getX() {
        return X;
    }

    public void setX(double x) {
        X = x;
    }

    public double getY() {
        return Y;
    }

    public void setY(double y) {
        Y = y;
    }

    public int getHasNewMedia() {
        return HasNewMedia;
    }

    public void setHasNewMedia(int hasNewMedia) {
        HasNewMedia = hasNewMedia;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getDeadLine() {
        return DeadLine;
    }

    public void setDeadLine(String deadLine) {
        DeadLine = deadLine;
    }

    public int getEnumType() {
        return EnumType;
    }

    public void setEnumType(int enumType) {
        EnumType = enumType;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public boolean isClosed() {
        return IsClosed;
    }

    /**
     * Does the same thing as setClosed; both assign IsClosed.
     */
    public void setIsClosed(boolean closed) {
        IsClosed = closed;
    }

    public boolean isRectification() {
        return IsRectification;
    }

    public void setRectification(boolean rectification) {
        IsRectification = rectification;
    }

    /**
     * Same effect as setIsClosed; the second name fits the isClosed getter.
     */
    public void setClosed(boolean closed) {
        IsClosed = closed;
    }

    public boolean isLimitTopicUploadCount() {
        return IsLimitTopicUploadCount;
    }

    public void setLimitTopicUploadCount(boolean limitTopicUploadCount) {
        IsLimitTopicUploadCount = limitTopicUploadCount;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    @Override
    public String toString() {
        // Joins the fields in declaration order, with MediaCount placed after LikeCount; StoreId,
        // IsLimitTopicUploadCount and LastPassDate are left out. String fields are wrapped in
        // single quotes and a null one prints as 'null', so an unset Title gives Title='null'.
        // Doubles use Java's default conversion, so X of 0.5 prints X=0.5.
        return "VisualDisplayDetail{" +
                "VisualDisplayId='" + VisualDisplayId + '\'' +
                ", UserName='" + UserName + '\'' +
                ", Rank=" + Rank +
                ", Title='" + Title + '\'' +
                ", Status=" + Status +
                ", UpdateDate='" + UpdateDate + '\'' +
                ", AddDate='" + AddDate + '\'' +
                ", LastMediaUrl='" + LastMediaUrl + '\'' +
                ", HasNewMedia=" + HasNewMedia +
                ", ReplyCount=" + ReplyCount +
                ", LikeCount=" + LikeCount +
                ", MediaCount=" + MediaCount +
                ", ShopMapId='" + ShopMapId + '\'' +
                ", X=" + X +
                ", Y=" + Y +
                ", Comments='" + Comments + '\'' +
                ", UserId='" + UserId + '\'' +
                ", DeadLine='" + DeadLine + '\'' +
                ", EnumType=" + EnumType +
                ", ProjectId='" + ProjectId + '\'' +
                ", IsClosed=" + IsClosed +
                ", IsRectification=" + IsRectification +
                '}';
    }
}
