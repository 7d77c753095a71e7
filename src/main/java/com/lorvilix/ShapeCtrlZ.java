package com.lorvilix;

/**
 * One undo/redo step of LorvilixView: the state (segment, colour, deleted) that the shape with
 * this id had before a change.
 */
public class ShapeCtrlZ {

    private final String id;
    private final float[] segment;
    private final int color;
    private final boolean isDelete;

    public ShapeCtrlZ(String id, float[] segment, int color, boolean isDelete) {
        this.id = id;
        this.segment = segment;
        this.color = color;
        this.isDelete = isDelete;
    }

    public String getId() {
        return id;
    }

    public float[] getSegment() {
        return segment;
    }

    public int getColor() {
        return color;
    }

    public boolean isDelete() {
        return isDelete;
    }
}
