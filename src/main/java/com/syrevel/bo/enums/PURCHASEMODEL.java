package com.syrevel.bo.enums;

/**
 * 功能模块枚举
 */
public enum PURCHASEMODEL {

    /**
     * Codes are sparse and not in declaration order: REPORTS is 20 but declared last, so ordinal()
     * and code differ.
     */
    MAINTENANCE(1),                 // 维护
    KPIDATAENTRY(3),                // KPI录入模块
    BOUTIQUEVISITING(4),            // 布场访
    LOGBOOK(5),                     // 工作打包
    TRAINING(7),                    // 培训安排
    VISUAL(10),                     // 视觉陈列
    ELEARNING(14),                  // 移动学习
    PASSESSMENT(15),                // 绩效考核
    INFOLIVE(16),                   // 信息直播
    DATAREPORT(18),                 // 实时数据上报

    FIELDSIGN(19),                  //  外勤签到
    HLZD(25),                 //  会路之道
    YZ(26),                 //  易站
    SALESREPORT(27),                 //  销售月报
    GAPBOUTIQUEVISITING(32),          //  布场访（完整版）
    MILLSTONE(34),                  //  里程碑
    INCOMPLETE(36),                 //  未完工门店
    TASK(38),                       //  任务管理
    YIZHI(40),                 //  易直
    REPORTS(20);                 //  报表

    private int nCode;

    private PURCHASEMODEL(int _nInt){
        this.nCode = _nInt;
    }
    public int getnInt(){
        return nCode;
    }

    /**
     * 重写toString
     * @return 模块编号
     */
    @Override
    public String toString(){
        // Returns the code, e.g. "38" for TASK, never the constant name.
        return String.valueOf(this.nCode);
    }

}
