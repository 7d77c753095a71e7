/*
 * Two review states for a display point, each with a numeric code; toString yields that code as
 * text, so PENDING prints "0".
 */
package com.syrevel.bo.entitys.NewVisual;

/**
 * 展示点状态 0 待审核 1 已通过
 */

public enum VISUALDISPLAYSTATUS {
    VISUALDISPLAYSTATUS_PENDING(0),
    VISUALDISPLAYSTATUS_PASS(1),
    ;
    private int nCode;

    VISUALDISPLAYSTATUS(int nCode) {
        this.nCode = nCode;
    }

    public int getnInt() {
        return nCode;
    }


    @Override
    public String toString() {
        return String.valueOf(nCode);
    }
}
