/*
 * Gives each doodle shape an integer type code and maps a code back to its shape by scanning the
 * constants in order, returning RECT for any code that matches none.
 */
package com.zenvovio.retailplus.net.doodle;

/**
 * 所有形状管理
 */
public enum ShapeEnum {
    /**
     * 矩形
     */
    RECT(0),
    /**
     * 圆圈
     */
    CIRCLE(1),
    /**
     * 对钩
     */
    TICK(2),
    /**
     * 打叉
     */
    CROSS(3),
    /**
     * 箭头
     */
    ARROW(4),
    /**
     * 箭头Z型
     */
    ARROW_Z(5),
    /**
     * 箭头N型
     */
    ARROW_N(6),
    /**
     * 空白
     */
    SPACE(7);
    //类型
    private int type;

    ShapeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Changes the code on the single shared constant, which get then matches instead of the
     * original one.
     */
    public void setType(int type) {
        this.type = type;
    }

    public static ShapeEnum get(int type) {
        for (ShapeEnum shapeEnum : ShapeEnum.values()) {
            if (shapeEnum.type == type) {
                return shapeEnum;
            }
        }
        return RECT;
    }
}
