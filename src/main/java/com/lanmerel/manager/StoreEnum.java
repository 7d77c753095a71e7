package com.lanmerel.manager;

/**
 * Chooses a saved store list, and only Performance has a storage key in StoreDataManager.
 */
public enum  StoreEnum {
    /**所有门店*/
    All,
    /**业绩指标*/
    Performance,
    /**交叉分析branch shop*/
    BranchShop,
    /**交叉分析第1图*/
    Cross_Store_1,
    /**交叉分析第2图*/
    Cross_Store_2,
    /**交叉分析第3图*/
    Cross_Store_3,
    /**交叉分析项*/
    Cross_Data,
    /**交叉分析时间项*/
    Cross_Time,


}
