package com.zenvovio.retailplus;

/**
 * 初始化基类接口
 */

public interface ActivityInterface {

    /**
     * 初始化控件
     */
    void findView();

    /**
     * 初始化数据
     */
    void initData();

    /**
     * 交互事件
     */
    void addAction();
}
