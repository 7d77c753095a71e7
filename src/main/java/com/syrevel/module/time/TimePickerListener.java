/*
 * Receives a picker's confirmed date, or a notice that cancel was tapped.
 */
package com.syrevel.module.time;

import android.view.View;

import java.util.Date;

/**
 * @Description :选择时间后回调方法
 */
 public interface TimePickerListener {

  void onTimeSelect(Date date, View v);
  void cancel();
}
