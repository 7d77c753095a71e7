/*
 * Wraps the pickerview library's TimePickerBuilder and the TimePickerView it builds, adding a
 * custom layout with optional confirm and cancel buttons and a go-to-today view. init must run
 * first to create the builder with defaults. The setters then replace builder options, build
 * installs the custom layout and creates the view, and show stores the listener and displays the
 * view. The selection callback and the layout handlers read the listener field when they fire, so
 * the listener from the latest show call is the one notified.
 */
package com.zenvovio.retailplus.net.time;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.syrevel.retailplus.net.R;

import java.util.Calendar;
import java.util.Date;

public class TimePicker {
    private TimePickerBuilder timePickerBuilder;
    private TimePickerView pvCustomTime;
    private TextView goToToday;
    private TextView selectTime;
    private TimePickerListener listener;
    private TimeType showType;
    /**
     * Set by setDecorView and read in the custom layout callback to decide whether the picker
     * shows its own confirm and cancel buttons.
     */
    private boolean isAll;


    public static TimeBuilder with(Context context) {
        return new TimeBuilder(context);
    }

    public void init(Context context) {
        Calendar selectedDate = Calendar.getInstance();

        // 起始日期
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 here and 11 below are the first and last
        // months, making the range span years 1900 to 2100.
        startDate.set(1900, 0, 1);

        Calendar endDate = Calendar.getInstance();
        endDate.set(2100,11,31);
        timePickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() { // 选中事件回调
            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调
                // The listener is read when the library fires, not captured here, and a null
                // listener drops the selection.
                if (listener != null) {
                    listener.onTimeSelect(date, v);
                }
            }
        });
        timePickerBuilder = timePickerBuilder.setDate(selectedDate);
        // The array order is year, month, day, hour, minute, second, matching setLabel's
        // parameters, so the default shows only the year, month and day wheels, without labels.
        timePickerBuilder = timePickerBuilder.setRangDate(startDate, endDate) // 起始终止年月日设定
                .setContentTextSize(20)// 滚轮文字大小
                .setLineSpacingMultiplier(2.0f)//行间距
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setDividerColor(0xff24ad9d)
                .setSubCalSize(20)
                .isCyclic(false)
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})// 默认显示年月日
                .setLabel("", "", "", "", "", "")// 默认不显示标签
                .isCenterLabel(false) // 是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideCancelable(true);// 点击外部dismiss
        ;
    }

    // 设置起始时间
    public void setRangDate(Calendar start, Calendar end) {
        timePickerBuilder = timePickerBuilder.setRangDate(start, end);
    }

    //设置年月日时分秒显示与否
    public void setType(boolean[] type) {
        // A null array is ignored and keeps the current wheel selection.
        if (type != null) {
            timePickerBuilder = timePickerBuilder.setType(type);
        }
    }

    // 设置标签
    public void setLabel(String year, String month, String day, String hours, String minute, String second) {
        timePickerBuilder = timePickerBuilder.setLabel(year, month, day, hours, minute, second);
    }

    // 是否只显示中间选中项的label文字，false则每项item全部都带有label。
    public void isCenterLabel(boolean centerLabel) {
        timePickerBuilder = timePickerBuilder.isCenterLabel(centerLabel);
    }

    // 设置点击外部是否可以取消
    public void setOutSideCancelable(boolean outSideCancelable) {
        timePickerBuilder = timePickerBuilder.setOutSideCancelable(outSideCancelable);
    }

    // 设置视图类型
    public void setShowType(TimeType timeType) {
        showType = timeType;
    }

    // 父容器
    public void setDecorView(ViewGroup viewGroup, boolean isAll) {
        this.isAll = isAll;
        timePickerBuilder = timePickerBuilder.setDecorView(viewGroup);
    }

    // 构造
    public TimePickerView build() {
        timePickerBuilder = timePickerBuilder.setLayoutRes(R.layout.base_picker_view_custom_time
                , customListener);//自定义布局
        timePickerBuilder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {//滚轮滚动的回调，可以做一些实时的操作
            @Override
            public void onTimeSelectChanged(Date date) {
                setTimePickerSelectTimeData(date);
                // Hides the go-to-today view when the wheels rest on the current day and shows it
                // otherwise; goToToday is assigned in customListener, so this relies on the custom
                // layout having been inflated first.
                if (DateTools.isToday(Calendar.getInstance().getTime(), date)) {
                    goToToday.setVisibility(View.GONE);
                } else {
                    goToToday.setVisibility(View.VISIBLE);
                }
            }
        });
        pvCustomTime = timePickerBuilder.build();
        return pvCustomTime;
    }

    public void show(TimePickerListener listener) {
        this.listener = listener;
        pvCustomTime.show();
    }

    public void show(View decorView, boolean outSide, TimePickerListener listener) {
        this.listener = listener;
        //关闭返回键
        pvCustomTime.setKeyBackCancelable(false);
        if (decorView == null) {
            pvCustomTime.show(outSide);
        } else {
            pvCustomTime.show(decorView, outSide);
        }
    }

    //返回今日
    private void gotoToday() {
        // Resets the wheels to the current moment.
        setTimePickerSelectTimeData(Calendar.getInstance().getTime());
        pvCustomTime.setDate(Calendar.getInstance());
    }


    /**
     * Runs when the library inflates the custom layout. It stores goToToday and selectTime for
     * later callbacks and chooses the button set from isAll, so setDecorView must be called before
     * build for the flag to apply.
     */
    private CustomListener customListener = new CustomListener() {

        @Override
        public void customLayout(View v) {
            RelativeLayout title_layout = v.findViewById(R.id.title_layout);
            final TextView tvSubmit = v.findViewById(R.id.date_txt_confirm);
            final TextView ivCancel = v.findViewById(R.id.date_txt_cancel);
            goToToday = v.findViewById(R.id.go_to_today);
            selectTime = v.findViewById(R.id.select_time);
            goToToday.setVisibility(View.GONE);
            setTimePickerSelectTimeData(Calendar.getInstance().getTime());
            if (isAll) {
                tvSubmit.setVisibility(View.VISIBLE);
                ivCancel.setVisibility(View.VISIBLE);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData sends the current wheel value to the selection callback from
                        // init, which forwards it to the listener, before the picker closes.
                        pvCustomTime.returnData();
                        pvCustomTime.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel notifies the listener only when one is set, then always
                        // dismisses.
                        if (listener != null) {
                            listener.cancel();
                        }
                        pvCustomTime.dismiss();
                    }
                });
            } else {
                tvSubmit.setVisibility(View.GONE);
                ivCancel.setVisibility(View.GONE);
            }
            // An empty click handler makes the title bar clickable, so taps on it are consumed
            // rather than passed to views beneath.
            title_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            goToToday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden at once because gotoToday leaves the wheels on today.
                    goToToday.setVisibility(View.GONE);
                    gotoToday();
                }
            });
        }
    };

    private void setTimePickerSelectTimeData(Date date) {
        showType.ordinal();
        selectTime.setText(null);
    }
}
