package com.syrevel.retailplus.backupload;

import com.syrevel.bo.entitys.NewVisual.ImageData;
import java.io.Serializable;
import java.util.List;

/**
 * Queued request of a new visual display (command AddVisualDisplay), kept as Gson JSON until its
 * media are uploaded.
 */
public class AddVisualDisplayRequestObject implements Serializable {

    private String storeId;
    private String title;
    private String comments;
    private float x;
    private float y;
    private String shopMapId;
    private List<ImageData> imgDatas;
    private List<String> remindUserId;
    private boolean original;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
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

    public List<ImageData> getImgDatas() {
        return imgDatas;
    }

    public void setImgDatas(List<ImageData> imgDatas) {
        this.imgDatas = imgDatas;
    }

    public List<String> getRemindUserId() {
        return remindUserId;
    }

    public void setRemindUserId(List<String> remindUserId) {
        this.remindUserId = remindUserId;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }
}
