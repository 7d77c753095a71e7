package com.jaltetor.upload;

/**
 * Category tag for an upload; the constants carry no values beyond their names and order.
 */
public enum FileType {
    BoutiqueVisiting,//精品拜访
    HandOverBook,//书籍交接
    BoutiqueMaintenance,//精品维护
    VisualMerchandisin,//视觉陈列
    PerformanceEvaluation,//业绩评定
    ProjectHandover,//工程督导
    Rectify,//整改
    BoutiqueInspection,//精品巡检
    ELearning,//在线学习
    UserImage,//选取本地头像
    CustomerImage,//选取本地图像
    StoreImage,//选取本地图像
    Message,//选取本地图像
    Log,//日志文件
    TaskAttachment,//附件任务
    PropInfoImage, // 道具上报
    Incomplete, //单个文件
}
