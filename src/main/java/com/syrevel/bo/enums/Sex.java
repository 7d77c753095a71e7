/*
 * Codes sex as 1 unassigned, 2 male and 3 female; toString is not overridden.
 */
package com.syrevel.bo.enums;

public enum Sex {
    Sex_NotAssign(1),
    Sex_Male(2),
    Sex_Female(3);

    private int nCode;

    private Sex(int _nInt){
        this.nCode = _nInt;
    }

    public int getnInt(){
        return nCode;
    }
}
