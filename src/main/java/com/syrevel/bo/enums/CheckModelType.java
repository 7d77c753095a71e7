package com.syrevel.bo.enums;

/**
 * 权限校验枚举
 *
 */
public enum CheckModelType {
    /**布场访 任务选择接纳人*/
    Situation_BVisitSelectReceiveUser(0),
    /**考核评分 选择被考核人*/
    SituationType_PerformanceEvaluation(1),
    /**任务选择接纳人*/
    SituationType_PerformanceEvaluationSelectReceiveUser(2),
    /**工作打包 新建工作添加任务中相关人员*/
    SituationType_AddHandoverUser(3),
    /**新建聊天 选择聊天人员*/
    SituationType_SelectChatUser(4),
    /**选择群里添加用户*/
    SituationType_AddRchatGroupUser(5),
    /**新建任务中心 选择主要负责人*/
    SituationType_TaskCenterAddMainPerson(6),
    /**新建任务中心 选择相关人员*/
    SituationType_TaskCenterAddUser(7),
    /**维护 新建任务中有选择人的 添加点*/
    SituationType_MaintenanceAddUser(8),
    /**可视化陈列提醒 新建任务中有选择人的 添加点 同工作打包*/
    SituationType_VMRemindAddUser(3)
    ;

    private int nCode;

    CheckModelType(int _nInt) {
        this.nCode = _nInt;
    }

    /**
     * Codes are not unique: SituationType_VMRemindAddUser and SituationType_AddHandoverUser both
     * return 3, so neither a code lookup nor toString can tell them apart.
     */
    public int getnInt() {
        return nCode;
    }

    public String toString() {
        return String.valueOf(this.nCode);
    }
}
