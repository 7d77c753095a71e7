/*
 * Holds a pickerview TimePickerBuilder and the TimePickerView built from it, and adapts both to
 * the app's TimePickerListener. init must run first, because every setter reassigns
 * timePickerBuilder and would fail on null. build turns the accumulated options into pvCustomTime,
 * and the show methods require that view. The selection callback created in init reads the
 * listener field only when a time is chosen, so the listener passed to the most recent show call
 * receives the result.
 */
package com.zenvovio.retailplus.net;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenvovio.retailplus.net.time.TimePickerListener;
import com.zenvovio.retailplus.net.time.TimeType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Instances are normally created inside LanmeRelTimeBuilder; with is the entry point.
 */
public class LanmeRelTimePicker {
    private TimePickerBuilder timePickerBuilder;
    private TimePickerView pvCustomTime;
    private TimeType showType;
    private TimePickerListener listener;

    private boolean isAll;


    /**
     * Returns a new builder, and the builder's constructor calls init on its own picker.
     */
    public static LanmeRelTimeBuilder with(Context context) {
        return new LanmeRelTimeBuilder(context);
    }

    /**
     * Sets the defaults: the current time selected, a scroll range set through Calendar.set, whose
     * month is zero-based, so 0 is January and 11 is December, giving whole years 1900 to 2100,
     * and only the year, month and day wheels shown, with empty labels.
     */
    public void init(Context context) {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 11, 31);
        timePickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A selection made before any show call sets a listener is silently dropped.
                if (listener != null) {
                    listener.onTimeSelect(date, v);
                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setContentTextSize(18)
                .setLineSpacingMultiplier(2.5f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setDividerColor(0xfff2f2f2)
                .setSubmitColor(0xffffffff)
                .setCancelColor(0xffffffff)
                .setTitleBgColor(0xff3293eb)
                .setSubCalSize(14)
                .isCyclic(true)//是否循环滚动
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setOutSideCancelable(true);//点击屏幕，点在控件外部范围时，是否取消显示
    }

    /**
     * Expects the slash-separated year/month/day form. A null or empty string, or one that fails
     * to parse, leaves selectedDate at the current time instead of throwing.
     */
    public void setDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Date selectedDateDate = null;
        if(!TextUtils.isEmpty(date)){
            try {
                selectedDateDate = format.parse(date);
            } catch (ParseException e) {

            }
        }
        if (selectedDateDate != null) {
            selectedDate.setTime(selectedDateDate);
        }
        timePickerBuilder = timePickerBuilder.setDate(selectedDate);
    }

    public void setRangDate(Calendar start, Calendar end) {
        timePickerBuilder = timePickerBuilder.setRangDate(start, end);
    }



    /**
     * The six flags follow the library's order of year, month, day, hour, minute and second; a
     * null array keeps the previous setting.
     */
    public void setType(boolean[] showOption) {
        if (showOption != null) {
            timePickerBuilder = timePickerBuilder.setType(showOption);
        }
    }


    public void setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
        timePickerBuilder = timePickerBuilder.setLabel(year, month, day, hours, minutes, seconds);
    }

    public void isCenterLabel(boolean isCenterLabel) {
        timePickerBuilder = timePickerBuilder.isCenterLabel(isCenterLabel);
    }


    public void setOutSideCancelable(boolean isCancelable) {
        timePickerBuilder = timePickerBuilder.setOutSideCancelable(isCancelable);
    }

    /**
     * Only stored on this object; building the view does not read it.
     */
    public void setShowType(TimeType showType) {
        this.showType = showType;
    }

    /**
     * Replaces the parent view group the library attaches the picker to, and records isAll
     * alongside it.
     */
    public void setDecorView(ViewGroup viewGroup, boolean isAll) {
        this.isAll = isAll;
        timePickerBuilder = timePickerBuilder.setDecorView(viewGroup);
    }

    /**
     * Each call builds a fresh view and replaces pvCustomTime, so earlier views returned by build
     * are no longer the one shown.
     */
    public TimePickerView build() {

        timePickerBuilder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        });
        pvCustomTime = timePickerBuilder.build();
        return pvCustomTime;
    }

    /**
     * Throws NullPointerException if build has not been called yet.
     */
    public void show(TimePickerListener listener) {
        this.listener = listener;
        pvCustomTime.show();
    }

    public void show(View v, boolean canKeyBackCancelable, TimePickerListener listener) {
        this.listener = listener;
        // The view's back-key flag is set to false here, and canKeyBackCancelable is then passed
        // separately to the show call below.
        pvCustomTime.setKeyBackCancelable(false);//系统返回键监听屏蔽掉
        // With an anchor view, the library receives it through show(View, boolean); otherwise the
        // boolean-only overload is used.
        if (v == null) {
            pvCustomTime.show(canKeyBackCancelable);
        }else{
            pvCustomTime.show(v, canKeyBackCancelable);
        }
    }
}
