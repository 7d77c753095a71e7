/*
 * Codes user rank from 1 for manager to 4 for vendor; getnInt and toString both expose that
 * number, the latter as text.
 */
package com.syrevel.bo.enums;

public enum Rank {
    RANK_MANAGER(1), // 区域经理
    RANK_STOREMANAGER(2), // 店长
    RANK_ASSISTANT(3), // 助理
    RANK_VENDOR(4) // 经销商
    ;


    private int nCode;

    private Rank(int _nInt) {
        nCode = _nInt;
    }

    public int getnInt() {
        return nCode;
    }

    @Override
    public String toString() {
        return String.valueOf(nCode);
    }
}
