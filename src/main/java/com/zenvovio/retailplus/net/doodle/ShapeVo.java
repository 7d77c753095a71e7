/*
 * Holds one drawn shape as an int color, a float array of coordinates and its ShapeEnum, and can
 * be passed as a Parcelable or written by Java serialization. writeToParcel and the Parcel
 * constructor handle the fields in the same order.
 */
package com.zenvovio.retailplus.net.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShapeVo implements Parcelable, Serializable {
    //颜色
    private int color;
    //坐标数据
    private float[] segment;
    //形状管理
    private ShapeEnum shapeEnum;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public ShapeEnum getShapeEnum() {
        return shapeEnum;
    }

    public void setShapeEnum(ShapeEnum shapeEnum) {
        this.shapeEnum = shapeEnum;
    }

    public float[] getSegment() {
        return segment;
    }

    public void setSegment(float[] segment) {
        this.segment = segment;
    }

    public ShapeVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.color);
        dest.writeFloatArray(this.segment);
        // Stores the enum by ordinal, with -1 standing for a null shape, so reordering the
        // constants changes what existing parcels decode to.
        dest.writeInt(this.shapeEnum == null ? -1 : this.shapeEnum.ordinal());
    }

    protected ShapeVo(Parcel in) {
        this.color = in.readInt();
        // createFloatArray gives back null when a null array was written, so segment may be null
        // after unparcelling.
        this.segment = in.createFloatArray();
        int tmpShapeEnum = in.readInt();
        // Indexes values() by the stored ordinal; ShapeEnum.get is not used here because it
        // matches type codes, not ordinals.
        this.shapeEnum = tmpShapeEnum == -1 ? null : ShapeEnum.values()[tmpShapeEnum];
    }

    public static final Parcelable.Creator<ShapeVo> CREATOR = new Parcelable.Creator<ShapeVo>() {
        @Override
        public ShapeVo createFromParcel(Parcel source) {
            return new ShapeVo(source);
        }

        @Override
        public ShapeVo[] newArray(int size) {
            return new ShapeVo[size];
        }
    };
}
