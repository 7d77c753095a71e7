/*
 * Holds a point's coordinates in several frames (plain x/y, map and picture, all as ints), two
 * float ratios, X and Y coordinate lists in integer and float form, and a list of canvas lines.
 * The accessors store and return the list references themselves, so a caller that changes a list
 * it passed in or got back also changes this Point. Nothing here keeps the X and Y lists the same
 * length.
 */
package com.zenvovio.rpsdk.widgetvo;

import java.io.Serializable;
import java.util.List;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class Point implements Serializable {
    private List<Integer> mapsX;
    private List<Integer> mapsY;
    private List<Float> pointMapX;
    private List<Float> pointMapY;
    /**
     * These are plain floats that default to 0; nothing here computes them from the coordinates.
     */
    private float ratioX;
    private float ratioY;
    private int x;
    private int y;
    /**
     * Because this is declared as List<Object>, serializing a Point only succeeds when the list
     * and every element in it are Serializable; the type does not enforce that.
     */
    private List<Object> canvasLines;
    private int mapX;
    private int mapY;
    private int pictureX;
    private int pictureY;

    public List<Integer> getMapsX() {
        return mapsX;
    }

    public void setMapsX(List<Integer> mapsX) {
        this.mapsX = mapsX;
    }

    public List<Integer> getMapsY() {
        return mapsY;
    }

    public void setMapsY(List<Integer> mapsY) {
        this.mapsY = mapsY;
    }

    public List<Float> getPointMapX() {
        return pointMapX;
    }

    public void setPointMapX(List<Float> pointMapX) {
        this.pointMapX = pointMapX;
    }

    public List<Float> getPointMapY() {
        return pointMapY;
    }

    public void setPointMapY(List<Float> pointMapY) {
        this.pointMapY = pointMapY;
    }

    public float getRatioX() {
        return ratioX;
    }

    public void setRatioX(float ratioX) {
        this.ratioX = ratioX;
    }

    public float getRatioY() {
        return ratioY;
    }

    public void setRatioY(float ratioY) {
        this.ratioY = ratioY;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public List<Object> getCanvasLines() {
        return canvasLines;
    }

    public void setCanvasLines(List<Object> canvasLines) {
        this.canvasLines = canvasLines;
    }

    public int getMapX() {
        return mapX;
    }

    public void setMapX(int mapX) {
        this.mapX = mapX;
    }

    public int getMapY() {
        return mapY;
    }

    public void setMapY(int mapY) {
        this.mapY = mapY;
    }

    public int getPictureX() {
        return pictureX;
    }

    public void setPictureX(int pictureX) {
        this.pictureX = pictureX;
    }

    public int getPictureY() {
        return pictureY;
    }

    public void setPictureY(int pictureY) {
        this.pictureY = pictureY;
    }
}
