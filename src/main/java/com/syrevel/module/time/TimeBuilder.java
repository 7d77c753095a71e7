/*
 * A fluent front end over one TimePicker: each setter forwards to it and returns this so calls can
 * chain. Instances come from TimePicker.with because the constructor is package-private. Wheel,
 * range and label settings must come before build or build4Window, since they change the library
 * builder the view is made from. show, setCancelTv, setTitleTv and gotoDate need state that exists
 * only after build has run and the custom layout has been inflated.
 */
package com.syrevel.module.time;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * @Description :时间 选择封装类
 */
public class TimeBuilder {

  private TimePicker timePickerUtil = new TimePicker();

  /**
   * init installs the default builder settings before any setter can change them.
   */
  TimeBuilder(Context context) {
    timePickerUtil.init(context);
  }


  /**
   * 设置显示时间类型
   */
  public TimeBuilder setType(boolean[] stringBooleanMap) {
    timePickerUtil.setType(stringBooleanMap);
    return this;
  }


  /**
   * 设置年月日时分秒的单位文字
   */
  public TimeBuilder setLabel(String y, String m, String d, String h, String mm, String ss) {
    timePickerUtil.setLabel(y, m, d, h, mm, ss);
    return this;
  }

  /**
   * 是否显示为对齐样式
   */
  public TimeBuilder isCenterLabel(boolean b) {
    timePickerUtil.isCenterLabel(b);
    return this;
  }


  /**
   * 设置起始时间
   */
  public TimeBuilder setRangDate(Calendar s, Calendar e) {
    timePickerUtil.setRangDate(s, e);
    return this;
  }

  /**
   * 选中时间
   */
  public TimeBuilder setDate(Calendar s) {
    timePickerUtil.setDate(s);
    return this;
  }


  /**
   * 是否可以在外触摸关闭时间选择控件
   */
  public TimeBuilder setOutSideCancelable(boolean b) {
    timePickerUtil.setOutSideCancelable(b);
    return this;
  }

  /**
   * 设置显示方式
   */
  public TimeBuilder setShowType(TimeType n) {
    // The header text switches on this value each time it refreshes, so set it before the picker
    // is built and shown; a null value fails in that switch.
    timePickerUtil.setShowType(n);
    return this;
  }

  /**
   * 设置在哪个view上面展示时间，隐藏确定和取消按钮
   */
  public TimeBuilder setDecorView(ViewGroup n) {
    // false hides the picker's own confirm and cancel buttons, for hosts such as TimePickerWindow
    // that provide their own.
    timePickerUtil.setDecorView(n, false);
    return this;
  }

  /**
   * 设置在哪个view上面展示时间，显示确定和取消按钮
   */
  public TimeBuilder setDecorViewAll(ViewGroup n) {
    timePickerUtil.setDecorView(n, true);
    return this;
  }

  /**
   * 设置并且创建日期选择控件对象
   */
  public TimeBuilder build() {
    // Builds the picker but discards the view so the chain can continue; build4Window returns the
    // TimePickerView itself.
    timePickerUtil.build();
    return this;
  }


  public TimePickerView build4Window() {
    return timePickerUtil.build();
  }

  public void show(TimePickerListener listener) {
    timePickerUtil.show(listener);
  }

  /**
   * A null view makes TimePicker use the library's show without an anchor view.
   */
  public void show(boolean isDialog, TimePickerListener listener) {
    show(null, isDialog, listener);
  }

  public void show(View view, boolean dialog, TimePickerListener listener) {
    timePickerUtil.show(view, dialog, listener);
  }


  public TimeBuilder setCancelTv(String cancel) {
    timePickerUtil.setCancelTv(cancel);
    return this;
  }


  public TimeBuilder setTitleTv(String title) {
    timePickerUtil.setTitleTv(title);
    return this;
  }


  /**
   * The callback fires on every wheel change, not only on confirm. The method returns nothing, so
   * it ends a chain.
   */
  public void getSelectDate(SelectDate  selectDate){
    timePickerUtil.setSelectDateListener(selectDate);
  }

  public void gotoDate(Calendar calendar){
    timePickerUtil.gotoDate(calendar);
  }

}
