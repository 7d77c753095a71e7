/*
 * Assigns colors the integer codes 0 through 5, read through getnInt; toString is not overridden,
 * so it keeps the default constant name.
 */
package com.syrevel.bo.enums;

/**
 * 客户端接口返回数据 enum
 *
 */
public enum COLORTYPE {

    COLORTYPE_GRAY(0),
    COLORTYPE_PURPLE(1),
    COLORTYPE_RED(2),
    COLORTYPE_YELLOW(3),
    COLORTYPE_GREEN(4),
    COLORTYPE_BLUE(5);


    private int nCode;

    private COLORTYPE(int _nInt) {
        this.nCode = _nInt;
    }

    public int getnInt() {
        return nCode;
    }
}
