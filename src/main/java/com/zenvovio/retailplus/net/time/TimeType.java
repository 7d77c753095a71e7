/*
 * Display types that choose a pattern in DateTools.formatTime.
 */
package com.zenvovio.retailplus.net.time;

/**
 * @description 显示视图类型
 */
public enum TimeType {
    ALL,
    YMD,
    YM,
    MD,
    Y,
    HOUR_MIN,
    YMD_HM
}
