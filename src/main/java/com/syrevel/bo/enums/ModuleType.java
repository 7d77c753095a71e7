package com.syrevel.bo.enums;

/**
 * 功能模块枚举
 *
 */
public enum ModuleType {
    /**
     * Has no numeric codes; ordinal() follows declaration order, so reordering changes it.
     */
    BoutiqueVisiting,//布场访
    HandOverBook,// 工作打包
    BoutiqueMaintenance,//维护
    VisualDisplay,//可视化陈列
    PerformanceEvaluation,//考核评分
    ProjectHandover,//工作交接
    BoutiqueInspection,//布场巡
    ELearning,//电子学习
    CourtesyCall,//礼貌电联
    CodeQuery,//码数查询
    InputInfo,//信息资料填报
    InfoLive,//信息联动
    LiveVideo,// 视频直播
    PublicFiles,//公文传送
    RetailConsulting,//零售顾问
;

}
