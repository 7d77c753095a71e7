/*
 * Serializable bean for one image sent with AddReply or AddVisualDisplay. It holds image data as a
 * String, comments, and a region given by four floats.
 */
package com.syrevel.bo.entitys.visual;

import java.io.Serializable;

public class VMImage implements Serializable {
    /**
     * Image content is kept as a String; no encoding or size check happens in this class.
     */
    private String ImgData;

    public String getImgData() {
        return ImgData;
    }

    public void setImgData(String value) {
        this.ImgData = value;
    }

    private String Comments;

    public String getComments() {
        return Comments;
    }

    public void setComments(String value) {
        this.Comments = value;
    }

    /**
     * RegX, RegY, RegWidth and RegHeight default to 0.0 and are stored without checking sign or
     * bounds.
     */
    private float RegX;

    public float getRegX() {
        return RegX;
    }

    public void setRegX(float value) {
        this.RegX = value;
    }

    private float RegY;

    public float getRegY() {
        return RegY;
    }

    public void setRegY(float value) {
        this.RegY = value;
    }

    private float RegWidth;

    public float getRegWidth() {
        return RegWidth;
    }

    public void setRegWidth(float value) {
        this.RegWidth = value;
    }

    private float RegHeight;

    public float getRegHeight() {
        return RegHeight;
    }

    public void setRegHeight(float value) {
        this.RegHeight = value;
    }

}
