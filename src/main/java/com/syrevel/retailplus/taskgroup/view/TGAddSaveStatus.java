package com.syrevel.retailplus.taskgroup.view;

/**
 * 创建 任务组 选择模板界面回调
 *
 */
public interface TGAddSaveStatus {
    /**
     * 通知保存状态发生变化
     */
    void changeSaveStatus();
}
