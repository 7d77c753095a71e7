/*
 * Collects a root view, wheel flags and show type through TimeWindowBuilder, then shows a
 * TimePickerWindow at the bottom of that root view. The window is created on the first show and
 * reused after that. Each show applies the non-null settings and re-runs init, which rebuilds the
 * picker.
 */
package com.syrevel.module.time;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * @Description :时间window 封装类
 */
public class TimeWindowManager {

  public static TimeWindowBuilder with(Context context) {
    return new TimeWindowBuilder(context);
  }

  private Context context;
  private View rootView;
  private boolean[] type;
  private TimeType showType;
  private TimePickerWindow window;

  private void init(Context context) {
    this.context = context;
  }

  private void setRootView(View view) {
    rootView = view;
  }

  /**
   * 设置需要显示的时间
   */
  public void setType(boolean[] booleans) {
    type = booleans;
  }

  /**
   * 设置显示时间的格式
   *
   */
  public void setShowType(TimeType showType) {
    this.showType = showType;
  }

  private void show(TimePickerListener listener) {

    // The listener is fixed when the window is created; listeners passed to later show calls are
    // not handed to the existing window.
    if (window == null) {
      window = new TimePickerWindow(context, listener);
    }
    if (type != null) {
      window.setTimePickType(type);
    }

    if (showType != null) {
      window.setShowType(showType);
    }

    this.window.init();
    // rootView must be set beforehand, since it is the parent view the window is shown against.
    window.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

  }

  public static class TimeWindowBuilder {
    TimeWindowManager timePickerUtil = new TimeWindowManager();

    TimeWindowBuilder(Context context) {
      timePickerUtil.init(context);
    }

    public TimeWindowBuilder setRootView(View view) {
      timePickerUtil.setRootView(view);
      return this;
    }


    public TimeWindowBuilder setType(boolean[] b) {
      timePickerUtil.setType(b);
      return this;
    }

    /**
     * 设置时间显示的格式
     *
     */
    public TimeWindowBuilder setShowType(TimeType showType) {
      timePickerUtil.setShowType(showType);
      return this;
    }

    public void show(TimePickerListener listener) {
      timePickerUtil.show(listener);
    }
  }


}
