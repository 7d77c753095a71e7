/*
 * Records one log entry for a display point: the poster's id, name, rank and thumbnail, add date,
 * comments, media array, topic name and id, a float X/Y position on a shop map, a rectification
 * flag and a media type. It extends BaseObject and exposes VisualDisplayDetailId through
 * getId/setId instead of under its own name. toString prints the media array element by element
 * with Arrays.toString. Other accessors only read or write one field.
 */
package com.syrevel.bo.entitys.NewVisual;

import com.syrevel.bo.BaseObject;

import java.io.Serializable;
import java.util.Arrays;

public class VisualDisplayLog extends BaseObject implements Serializable {
    /**
     * Read and written only through getId and setId; no accessor in this class uses its own name.
     */
    private String VisualDisplayDetailId;
    private String UserId;
    private String UserName;
    private int UserRank;
    private String UserThumb;
    private String AddDate;
    private String Comments;
    private Media[] Medias;
    private String TopicName;
    private String TopicId;
    /**
     * X and Y are floats here, while other classes in this package store positions as doubles.
     */
    private float X;
    private float Y;
    private String ShopMapId;
    private boolean IsRectification;
    /**
     * No setter exists in this class, so an instance filled only through setters reports 0 from
     * getMediaType.
     */
    private int MediaType;

    /**
     * Returns VisualDisplayDetailId, so code that asks this log for its id gets the display-detail
     * id.
     */
    public String getId() {
        return VisualDisplayDetailId;
    }

    /**
     * Writes VisualDisplayDetailId; setId is the only method in this class that assigns it.
     */
    public void setId(String id) {
        this.VisualDisplayDetailId = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getUserRank() {
        return UserRank;
    }

    public void setUserRank(int userRank) {
        UserRank = userRank;
    }

    public String getUserThumb() {
        return UserThumb;
    }

    public void setUserThumb(String userThumb) {
        UserThumb = userThumb;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    /**
     * Returns the stored array itself, with no copy.
     */
    public Media[] getMedias() {
        return Medias;
    }

    public void setMedias(Media[] medias) {
        Medias = medias;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public float getX() {
        return X;
    }

    public void setX(float x) {
        X = x;
    }

    public float getY() {
        return Y;
    }

    public void setY(float y) {
        Y = y;
    }

    public String getShopMapId() {
        return ShopMapId;
    }

    public void setShopMapId(String shopMapId) {
        ShopMapId = shopMapId;
    }

    public boolean isRectification() {
        return IsRectification;
    }

    public void setRectification(boolean rectification) {
        IsRectification = rectification;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the Medias array as "null" when it is unset and otherwise as
        // bracketed element strings, so two media give Medias=[a, b]. An unset string field prints
        // as 'null' inside quotes.
        return "VisualDisplayLog{" +
                "VisualDisplayDetailId='" + VisualDisplayDetailId + '\'' +
                ", UserId='" + UserId + '\'' +
                ", UserName='" + UserName + '\'' +
                ", UserRank=" + UserRank +
                ", UserThumb='" + UserThumb + '\'' +
                ", AddDate='" + AddDate + '\'' +
                ", Comments='" + Comments + '\'' +
                ", Medias=" + Arrays.toString(Medias) +
                ", TopicName='" + TopicName + '\'' +
                ", TopicId='" + TopicId + '\'' +
                ", X=" + X +
                ", Y=" + Y +
                ", ShopMapId='" + ShopMapId + '\'' +
                ", IsRectification=" + IsRectification +
                '}';
    }

    public int getMediaType() {
        return MediaType;
    }
}
