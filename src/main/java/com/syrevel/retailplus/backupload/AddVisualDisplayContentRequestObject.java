package com.syrevel.retailplus.backupload;

import com.syrevel.bo.entitys.NewVisual.ImageData;
import java.io.Serializable;
import java.util.List;

/**
 * Queued request of new content for a visual display (command AddVisualDisplayRecord), kept as
 * Gson JSON until its media are uploaded.
 */
public class AddVisualDisplayContentRequestObject implements Serializable {

    private String visualDisplayId;
    private String comments;
    private List<ImageData> imgDatas;
    private String projectId;
    private String topicId;
    private float x;
    private float y;
    private String shopMapId;
    private boolean original;

    public String getVisualDisplayId() {
        return visualDisplayId;
    }

    public void setVisualDisplayId(String visualDisplayId) {
        this.visualDisplayId = visualDisplayId;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public List<ImageData> getImgDatas() {
        return imgDatas;
    }

    public void setImgDatas(List<ImageData> imgDatas) {
        this.imgDatas = imgDatas;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getShopMapId() {
        return shopMapId;
    }

    public void setShopMapId(String shopMapId) {
        this.shopMapId = shopMapId;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }
}
