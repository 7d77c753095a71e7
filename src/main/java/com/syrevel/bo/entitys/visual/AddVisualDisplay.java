/*
 * Serializable input bean for a new visual display. It holds comment text, a store id, a list of
 * VMImage entries, an X and Y coordinate pair and a title. Plain getters and setters, no
 * validation.
 */
package com.syrevel.bo.entitys.visual;

import java.io.Serializable;
import java.util.List;

public class AddVisualDisplay implements Serializable {

    private String Comments;

    public String getComments() {
        return Comments;
    }

    public void setComments(String value) {
        this.Comments = value;
    }

    private String StoreId;

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String value) {
        this.StoreId = value;
    }

    /**
     * The list reference passed to setImages is kept as is and is null until set, so callers must
     * handle a null from getImages.
     */
    private List<VMImage> Images;

    public List<VMImage> getImages() {
        return Images;
    }

    public void setImages(List<VMImage> images) {
        Images = images;
    }

    /**
     * X and Y are primitive floats, so an unset position reads as 0.0 rather than null.
     */
    private float X;

    public float getX() {
        return X;
    }

    public void setX(float value) {
        this.X = value;
    }

    private float Y;

    public float getY() {
        return Y;
    }

    public void setY(float value) {
        this.Y = value;
    }

    private String Title;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String value) {
        this.Title = value;
    }

}
