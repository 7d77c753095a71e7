/*
 * Builds and shows a TimePickerWindow at the bottom of a given root view. with returns a
 * TimeWindowBuilder that stores the context, root view, wheel types and view type in a fresh
 * manager, and show applies them to the window and displays it.
 */
package com.zenvovio.retailplus.net.time;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class TimeWindowManager {
    private Context context;
    private boolean[] type;
    private TimeType showType;
    private TimePickerWindow window;
    private View rootView;


    public static TimeWindowBuilder with(Context context) {
        return new TimeWindowBuilder(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * 设置父View
     */
    private void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * 设置要显示的年月日时分秒
     */
    public void setType(boolean[] type) {
        this.type = type;
    }

    /**
     * 设置视图类型
     */
    public void setShowType(TimeType timeType){
        this.showType = timeType;
    }

    // 显示
    private void show(TimePickerListener listener) {
        // The window is created once and reused, so the listener from the first show stays in
        // effect on later shows of the same manager.
        if (window == null) {
            window = new TimePickerWindow(context, listener);
        }
        // Null settings keep the window's year-month-day defaults.
        if (type != null) {
            window.setTimePickType(type);
        }
        if (showType != null) {
            window.setShowType(showType);
        }
        // 初始化时间选择器
        window.init();
        // rootView must be set before show; it supplies the window token for showAtLocation.
        window.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public static class TimeWindowBuilder {
        TimeWindowManager timePickerUtil = new TimeWindowManager();

        TimeWindowBuilder(Context context) {
            this.timePickerUtil.init(context);
        }

        public TimeWindowBuilder setRootView(View rootView) {
            this.timePickerUtil.setRootView(rootView);
            return this;
        }

        public TimeWindowBuilder setType(boolean[] type) {
            this.timePickerUtil.setType(type);
            return this;
        }

        public TimeWindowBuilder setShowType(TimeType timeType) {
            this.timePickerUtil.setShowType(timeType);
            return this;
        }

        public void show(TimePickerListener listener) {
            this.timePickerUtil.show(listener);
        }
    }

}
