/*
 * Maps two certification device kinds to the integer codes 0 and 1; toString renders the code as
 * text, e.g. "1" for email.
 */
package com.syrevel.bo.enums;

public enum CERTDEVICETYPE {

    CERTDEVICETYPE_PHONE(0),
    CERTDEVICETYPE_EMAIL(1);


    private int nCode;

    private CERTDEVICETYPE(int _nInt) {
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
