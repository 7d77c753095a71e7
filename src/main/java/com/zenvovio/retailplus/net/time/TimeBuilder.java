/*
 * Fluent front end over a single TimePicker: each setter forwards its value to the wrapped picker
 * and returns this for chaining. Instances come from TimePicker.with, since the constructor is
 * package-private. The expected order is configure, then build or build4Window, then show, because
 * show uses the view that build creates.
 */
package com.zenvovio.retailplus.net.time;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimeBuilder {
    private TimePicker timePickerUtil = new TimePicker();

    TimeBuilder(Context context) {
        this.timePickerUtil.init(context);
    }

    public TimeBuilder setType(boolean[] type) {
        this.timePickerUtil.setType(type);
        return this;
    }

    public TimeBuilder setLabel(String year, String month, String day, String hours, String minute, String second) {
        this.timePickerUtil.setLabel(year, month, day, hours, minute, second);
        return this;
    }

    public TimeBuilder isCenterLabel(boolean isCenterLabel) {
        this.timePickerUtil.isCenterLabel(isCenterLabel);
        return this;
    }

    public TimeBuilder setRangDate(Calendar start, Calendar end) {
        this.timePickerUtil.setRangDate(start, end);
        return this;
    }

    /**
     * 设置点击外部是否可以取消
     */
    public TimeBuilder setOutSideCancelable(boolean outSideCancelable) {
        this.timePickerUtil.setOutSideCancelable(outSideCancelable);
        return this;
    }

    /**
     * 设置视图类型
     */
    public TimeBuilder setShowType(TimeType timeType) {
        this.timePickerUtil.setShowType(timeType);
        return this;
    }

    /**
     * Passes false as the isAll flag, so the picker's own confirm and cancel buttons stay hidden;
     * setDecorViewAll passes true to show them.
     */
    public TimeBuilder setDecorView(ViewGroup viewGroup) {
        this.timePickerUtil.setDecorView(viewGroup, false);
        return this;
    }

    public TimeBuilder setDecorViewAll(ViewGroup viewGroup) {
        this.timePickerUtil.setDecorView(viewGroup, true);
        return this;
    }

    /**
     * 构造
     */
    public TimeBuilder build() {
        // The built view is discarded and the builder returned so show can be chained;
        // build4Window returns the view itself.
        this.timePickerUtil.build();
        return this;
    }

    public TimePickerView build4Window() {
        return this.timePickerUtil.build();
    }

    /**
     * 显示
     */
    public void show(TimePickerListener listener) {
        this.timePickerUtil.show(listener);
    }

    /**
     * 显示
     */
    public void show(boolean outSide, TimePickerListener listener) {
        // A null decor view makes the picker show without a parent view.
        this.show(null, outSide, listener);
    }

    /**
     * 可指定父View显示
     */
    public void show(View decorView, boolean outSide, TimePickerListener listener) {
        this.timePickerUtil.show(decorView, outSide, listener);
    }
}
