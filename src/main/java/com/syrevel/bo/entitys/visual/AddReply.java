/*
 * Serializable input bean for a reply. It holds comment text, a list of VMImage entries, a visual
 * display id, a store id and an int type. Each field has a plain getter and setter with no checks
 * or defaults beyond Java's.
 */
package com.syrevel.bo.entitys.visual;

import java.io.Serializable;
import java.util.List;

public class AddReply implements Serializable {

    private String Comments;

    public String getComments() {
        return Comments;
    }

    public void setComments(String value) {
        this.Comments = value;
    }

    /**
     * setImages stores the caller's list reference itself, so later changes to that list show
     * through getImages; the field stays null until set.
     */
    private List<VMImage> Images;

    public List<VMImage> getImages() {
        return Images;
    }

    public void setImages(List<VMImage> images) {
        this.Images = images;
    }

    private String VisualDisplayId;

    public String getVisualDisplayId() {
        return VisualDisplayId;
    }

    public void setVisualDisplayId(String value) {
        this.VisualDisplayId = value;
    }

    private String StoreId;

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String value) {
        this.StoreId = value;
    }

    /**
     * Primitive int, so it reads 0 until setType is called.
     */
    private int Type;

    public int getType() {
        return Type;
    }

    public void setType(int value) {
        this.Type = value;
    }
}
