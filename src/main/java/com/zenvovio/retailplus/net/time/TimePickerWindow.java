/*
 * Full-screen popup that hosts a TimePicker inside the time_picker_layout frame of its own
 * inflated layout. The constructor inflates the views, sets the popup's size and touch behavior,
 * and creates a year-month-day TimeBuilder bound to that frame with the picker's own buttons
 * hidden. setTimePickType and setShowType may then adjust it. init must be called before the popup
 * is displayed, since it builds and shows the picker and sets the content view.
 */
package com.zenvovio.retailplus.net.time;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.syrevel.retailplus.net.R;

public class TimePickerWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View mView;
    private TextView tvSubmit,ivCancel;
    private View vieBg;
    private TimePickerView pickerView;
    private TimePickerListener listener;
    private TimeBuilder builder;
    private FrameLayout timePickerLayout;

    TimePickerWindow(Context context, TimePickerListener timePickerListener) {
        mContext = context;
        listener = timePickerListener;
        findView();
        initData();
        // setDecorView passes false for isAll, so the confirm and cancel controls come from this
        // window's layout rather than the picker's.
        builder = TimePicker.with(mContext)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setShowType(TimeType.YMD)
                .setOutSideCancelable(true)
                .setDecorView(timePickerLayout);
    }

    private void findView() {
        mView = View.inflate(mContext, R.layout.pickerview_custom_time_window, null);
        timePickerLayout = mView.findViewById(R.id.time_picker_layout);
        tvSubmit = mView.findViewById(R.id.date_txt_confirm);
        ivCancel = mView.findViewById(R.id.date_txt_cancel);
        vieBg = mView.findViewById(R.id.view_bg);
    }

    private void initData() {
        // MATCH_PARENT in both directions lets the popup cover its parent window; focusable lets
        // it take key and touch focus.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        PaintDrawable dw = new PaintDrawable(android.graphics.Color.TRANSPARENT);
        setBackgroundDrawable(dw);
    }

    /**
     * 设置选择时间格式
     */
    public void setTimePickType(boolean[] type){
        builder = builder.setType(type);
    }

    /**
     * 设置视图类型
     */
    public void setShowType(TimeType timeType){
        builder = builder.setShowType(timeType);
    }

    private void setTimePickerView(){
        pickerView = builder.build4Window();
        // Shows the picker right after building it, passing false and the window's listener; the
        // popup itself appears only when its owner shows it.
        builder.show(false,listener);
    }

    public void init() {
        // 初始化时间选择器
        setTimePickerView();
        setContentView(mView);
        addAction();
    }

    private void addAction() {
        tvSubmit.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        vieBg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
