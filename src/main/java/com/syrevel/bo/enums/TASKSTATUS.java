/*
 * Codes task progress as 1 unfinished, 2 running and 3 finished; toString returns the code as a
 * decimal string.
 */
package com.syrevel.bo.enums;

public enum TASKSTATUS {
    UNFINISHED(1),  // 未完成
    RUNNING(2),     //进行中
    FINISHED(3);     // 完成
    private int nCode;

    private TASKSTATUS(int _nInt) {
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
