/*
 * Assigns the integer codes 1 to 4 to certification purposes; getnInt returns the code and
 * toString renders it as a decimal string, e.g. "4".
 */
package com.syrevel.bo.enums;

public enum CERTTYPE {
    CERTTYPE_SIGNUP(1),
    CERTTYPE_CHGPASSWORD(2),
    CERTTYPE_CHGBOUNDMAIL(3),
    CERTTYPE_LOGINPROTECT(4);

    private int nCode;

    private CERTTYPE(int _nInt) {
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
