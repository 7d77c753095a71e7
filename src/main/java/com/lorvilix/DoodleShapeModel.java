/*
 * Plain mutable holder that pairs an image resource id with a ShapeEnum value, with no checks
 * beyond its getters and setters.
 */
package com.lorvilix;

import com.zenvovio.retailplus.net.doodle.ShapeEnum;

public class DoodleShapeModel {

    private int imageResId;
    private ShapeEnum shape;

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public ShapeEnum getShape() {
        return shape;
    }

    public void setShape(ShapeEnum shape) {
        this.shape = shape;
    }
}
