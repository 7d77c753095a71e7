/*
 * Holds one shape as an integer type, a color string and a start and end point, and can be passed
 * between Android components as a Parcelable or written by Java serialization. A Parcel round trip
 * goes through writeToParcel and the protected Parcel constructor, with CREATOR joining the two.
 */
package com.zenvovio.retailplus.net.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShapeRatioVo implements Parcelable, Serializable {
    private int Type;
    private String Color;
    private float StartX;
    private float StartY;
    private float EndX;
    private float EndY;

    public ShapeRatioVo() {
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public float getStartX() {
        return StartX;
    }

    public void setStartX(float startX) {
        StartX = startX;
    }

    public float getStartY() {
        return StartY;
    }

    public void setStartY(float startY) {
        StartY = startY;
    }

    public float getEndX() {
        return EndX;
    }

    public void setEndX(float endX) {
        EndX = endX;
    }

    public float getEndY() {
        return EndY;
    }

    public void setEndY(float endY) {
        EndY = endY;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; adding or reordering a field
     * in one method without the other shifts every later value.
     */
    protected ShapeRatioVo(Parcel in) {
        Type = in.readInt();
        Color = in.readString();
        StartX = in.readFloat();
        StartY = in.readFloat();
        EndX = in.readFloat();
        EndY = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Type);
        // Parcel.writeString accepts a null color, and readString in the constructor gives it back
        // as null.
        dest.writeString(Color);
        dest.writeFloat(StartX);
        dest.writeFloat(StartY);
        dest.writeFloat(EndX);
        dest.writeFloat(EndY);
    }

    /**
     * The platform calls this to rebuild instances from a Parcel and to allocate arrays of them
     * when unparcelling lists.
     */
    public static final Creator<ShapeRatioVo> CREATOR = new Creator<ShapeRatioVo>() {
        @Override
        public ShapeRatioVo createFromParcel(Parcel in) {
            return new ShapeRatioVo(in);
        }

        @Override
        public ShapeRatioVo[] newArray(int size) {
            return new ShapeRatioVo[size];
        }
    };
}
