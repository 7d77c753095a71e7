/*
 * Formats shared by the DateTools formatters and the picker's header text.
 */
package com.syrevel.module.time;

/**
 * @Description :时间显示方式
 */
 public enum  TimeType {
  ALL,
  YMD,
  YM,
  MD,
  Y,
  HOUR_MIN,
  YMD_HM,
  HMS
}
