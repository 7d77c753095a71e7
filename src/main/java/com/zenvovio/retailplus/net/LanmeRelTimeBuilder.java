/*
 * Wraps one LanmeRelTimePicker so that a date picker can be set up and shown in a single chained
 * expression. The constructor initializes the picker's defaults, so every setter only overrides
 * them. build creates the picker view, and show hands over the selection listener. build or
 * build4Window must come before any show call, because show uses the view that build stores. The
 * package-private constructor means callers get instances through LanmeRelTimePicker.with.
 */
package com.zenvovio.retailplus.net;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.view.TimePickerView;
import com.zenvovio.retailplus.net.time.TimePickerListener;
import com.zenvovio.retailplus.net.time.TimeType;

import java.util.Calendar;

/**
 * Fluent wrapper over one LanmeRelTimePicker. Each builder owns its own picker and is obtained
 * through LanmeRelTimePicker.with.
 */
public class LanmeRelTimeBuilder {

    /**
     * Each builder owns exactly one picker, created and initialized with the builder, so settings
     * never leak between builders.
     */
    private LanmeRelTimePicker timePickerUtil = new LanmeRelTimePicker();

    LanmeRelTimeBuilder(Context context) {
        timePickerUtil.init(context);
    }

    public LanmeRelTimeBuilder setDate(String date) {
        timePickerUtil.setDate(date);
        return this;
    }

    public LanmeRelTimeBuilder setType(boolean[] type) {
        timePickerUtil.setType(type);
        return this;
    }


    public LanmeRelTimeBuilder setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
        timePickerUtil.setLabel(year, month, day, hours, minutes, seconds);
        return this;
    }

    public LanmeRelTimeBuilder isCenterLabel(boolean isCenterLabel) {
        timePickerUtil.isCenterLabel(isCenterLabel);
        return this;
    }

    public LanmeRelTimeBuilder setRangDate(Calendar startDate, Calendar endDate) {
        timePickerUtil.setRangDate(startDate, endDate);
        return this;
    }

    public LanmeRelTimeBuilder setOutSideCancelable(boolean isCancelable) {
        timePickerUtil.setOutSideCancelable(isCancelable);
        return this;
    }

    public LanmeRelTimeBuilder setShowType(TimeType showType) {
        timePickerUtil.setShowType(showType);
        return this;
    }

    /**
     * Passes false as the flag, while setDecorViewAll passes true; the flag is only recorded by
     * the picker.
     */
    public LanmeRelTimeBuilder setDecorView(ViewGroup viewGroup) {
        timePickerUtil.setDecorView(viewGroup, false);
        return this;
    }

    public LanmeRelTimeBuilder setDecorViewAll(ViewGroup viewGroup) {
        timePickerUtil.setDecorView(viewGroup, true);
        return this;
    }

    /**
     * Returns the builder rather than the view, so a chain can end directly in show.
     */
    public LanmeRelTimeBuilder build() {
        timePickerUtil.build();
        return this;
    }

    /**
     * Use this when the caller needs the TimePickerView itself; show on this builder still works
     * afterwards because the picker keeps the same view.
     */
    public TimePickerView build4Window() {
        return timePickerUtil.build();
    }

    public void show(TimePickerListener listener) {
        timePickerUtil.show(listener);
    }

    /**
     * A null anchor makes the picker call the view's show(boolean) variant instead of show(View,
     * boolean).
     */
    public void show(boolean canKeyBackCancelable, TimePickerListener listener) {
        show(null, canKeyBackCancelable, listener);
    }
    public void show(View v, boolean canKeyBackCancelable, TimePickerListener listener) {
        timePickerUtil.show(v, canKeyBackCancelable, listener);
    }

}
