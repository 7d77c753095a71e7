/*
 * Assigns integer codes to business situations; toString returns the code as text. The codes are
 * not contiguous, jumping from 12 to 16, 21 and 25, so the ordinal cannot stand in for the code.
 */
package com.syrevel.bo.enums;

public enum SituationType {

    Situation_NotAssign(0),
    Situation_Insp(1),
    /**
     * 布场访
     */
    Situation_Visit(2),
    Situation_Mnt(3),
    SituationType_Rectification(4),
    SituationType_BVisit(5),

    /**
     * 视频直播
     */
    SituationType_LiveVideo(6),

    /**
     * 礼貌电联
     */
    SituationType_CourtesyCall(7),

    SituationType_KPIInput(8),
    SituationType_LogBook(9),
    SituationType_ModifyCustomer(10),
    SituationType_PerformanceEvaluation(11),
    SituationType_VM(12),
    /**
     * Codes 13 to 15 and 17 to 20 are not assigned in this enum.
     */
    SituationType_TWE(16),
    SituationType_Dashboard(21),
    /**
     * 仪表板KPI
     */
    SituationType_Dashboard_KPI(25)
    ;

    private int nCode;

    private SituationType(int _nInt) {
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
