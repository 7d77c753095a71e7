/*
 * Declares a single task type with code 4; toString returns "4" rather than the constant name.
 */
package com.syrevel.bo.enums;

public enum TASKTYPE {
    TASK_BVISIT(4); //布场访
    private int nCode;

    private TASKTYPE(int _nInt) {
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
