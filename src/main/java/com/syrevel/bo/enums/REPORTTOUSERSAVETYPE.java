/*
 * Assigns report save categories the codes 0 to 4 in declaration order, so each code equals its
 * ordinal; toString renders the code, e.g. "2".
 */
package com.syrevel.bo.enums;

public enum REPORTTOUSERSAVETYPE {
    REPORTTOUSERSAVETYPE_INSP(0),
    REPORTTOUSERSAVETYPE_RECTIFICATION(1),
    REPORTTOUSERSAVETYPE_MANITENANCE(2),
    REPORTTOUSERSAVETYPE_VISIT(3),
    REPORTTOUSERSAVETYPE_BVISIT(4);

    private int nCode;

    private REPORTTOUSERSAVETYPE(int _nInt) {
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
