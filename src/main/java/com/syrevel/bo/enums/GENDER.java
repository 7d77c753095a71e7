/*
 * Codes gender as 1 unspecified, 2 woman and 3 man; toString returns that code as text, e.g. "3".
 */
package com.syrevel.bo.enums;

public enum GENDER {

    GENDER_NOSIGN(1),
    GENDER_WOMAN(2),
    GENDER_MAN(3);


    private int nCode;

    private GENDER(int _nInt) {
        this.nCode = _nInt;
    }

    public int getnInt() {
        return nCode;
    }

    @Override
    public String toString() {
        return String.valueOf(this.nCode);
    }
}
