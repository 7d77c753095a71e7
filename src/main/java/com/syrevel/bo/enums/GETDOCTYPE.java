/*
 * Codes document query filters 0 to 3; toString is not overridden, so it yields the constant
 * names.
 */
package com.syrevel.bo.enums;

public enum GETDOCTYPE {
    GETDOCTYPE_ALL(0),
    GETDOCTYPE_SENT(1),
    GETDOCTYPE_UNSENT(2),
    GETDOCTYPE_UNFINISHED(3); // 未完成

    private int nCode;

    private GETDOCTYPE(int _nInt) {
        this.nCode = _nInt;
    }

    public int getnInt() {
        return nCode;
    }


}
