/*
 * Holds one marked position in three coordinate forms at once: raw integer x/y, float picture
 * coordinates and integer map coordinates, plus the position as a ratio of the image size. Each
 * setter stores its value on its own, so nothing in this class keeps the forms consistent with one
 * another.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

/**
 * A position marked on a store map or picture: raw x/y, the spot in picture and map pixels, and its ratio of the image size.
 */
public class Point implements Serializable {
    private int X;
    private int Y;
    /**
     * Picture coordinates are floats, while the raw and map coordinates are whole pixels.
     */
    private float PictureX;
    private float PictureY;
    /**
     * A ratio is a fraction of the image size, so it is not a pixel value.
     */
    private float RatioX;
    private float RatioY;
    private int MapX;
    private int MapY;

    public int getX() {
        return X;
    }

    public void setX(int X) {
        this.X = X;
    }

    public int getY() {
        return Y;
    }

    public void setY(int Y) {
        this.Y = Y;
    }

    public float getPictureX() {
        return PictureX;
    }

    public void setPictureX(float PictureX) {
        this.PictureX = PictureX;
    }

    public float getPictureY() {
        return PictureY;
    }

    public void setPictureY(float PictureY) {
        this.PictureY = PictureY;
    }

    public float getRatioX() {
        return RatioX;
    }

    public void setRatioX(float RatioX) {
        this.RatioX = RatioX;
    }

    public float getRatioY() {
        return RatioY;
    }

    public void setRatioY(float RatioY) {
        this.RatioY = RatioY;
    }

    public int getMapX() {
        return MapX;
    }

    public void setMapX(int MapX) {
        this.MapX = MapX;
    }

    public int getMapY() {
        return MapY;
    }

    public void setMapY(int MapY) {
        this.MapY = MapY;
    }
}
