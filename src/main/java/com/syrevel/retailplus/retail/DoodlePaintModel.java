/*
 * Pairs a shape's icon resource with the DoodleShape it draws, one entry per menu item.
 */
package com.syrevel.retailplus.retail;

import com.doodle.view.DoodleShape;

/**
 * @Description: 绘画模型
 */

public class DoodlePaintModel {
    private int imageResId;
    private DoodleShape shape;

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public DoodleShape getShape() {
        return shape;
    }

    public void setShape(DoodleShape shape) {
        this.shape = shape;
    }
}
