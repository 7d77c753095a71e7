/*
 * Gives three check domains the codes 1 to 3; toString returns the code as text, so concatenation
 * yields "2" rather than the name.
 */
package com.syrevel.bo.enums;

public enum CheckDomainEnum {
    UseMntOrProp(1),
    MntOrPropRequest(2),
    TWERequest(3);

    private int nCode;

    CheckDomainEnum(int _nInt) {
        this.nCode = _nInt;
    }

    public int getnInt() {
        return nCode;
    }

    public String toString() {
        return String.valueOf(this.nCode);
    }
}
