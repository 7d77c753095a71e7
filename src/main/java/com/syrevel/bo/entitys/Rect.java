/*
 * Holds one rectangle as an integer corner and size. Nothing here checks that width and height are
 * positive or that the rectangle lies inside the picture.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

/**
 * A rectangle marked on a picture, in picture pixels.
 */
public class Rect implements Serializable {
    private int X;
    private int Y;
    private int Width;
    private int Height;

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

    public int getWidth() {
        return Width;
    }

    public void setWidth(int Width) {
        this.Width = Width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int Height) {
        this.Height = Height;
    }
}
