/*
 * A full-screen PopupWindow that hosts the picker inside its own layout. The constructor inflates
 * that layout, sets the popup options and prepares a TimeBuilder whose decor view is the layout's
 * frame, with the picker's own buttons hidden. init must run before the window is shown: it builds
 * the picker, shows it as a non-dialog view, sets the content view and wires the window's confirm,
 * cancel and background taps.
 */
package com.syrevel.module.time;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.syrevel.rpsdk.R;

/**
 * @Description :时间Window
 */
public class TimePickerWindow extends PopupWindow implements View.OnClickListener {
  private Context mContext;
  private View mView;
  private TextView tvSubmit, ivCancel;
  private FrameLayout timePickerLayout;
  private TimePickerListener listener;
  private TimePickerView pickerView;
  private View vieBg;
  private TimeBuilder builder;


  /**
   * findView must run before the builder is created, because setDecorView needs timePickerLayout.
   */
  TimePickerWindow(Context mContext, TimePickerListener listener) {
    this.mContext = mContext;
    this.listener = listener;
    findView();
    initData();
    builder = TimePicker.with(this.mContext)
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
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    setFocusable(true);
    setOutsideTouchable(true);
    setBackgroundDrawable(new PaintDrawable(android.graphics.Color.TRANSPARENT));
    setAnimationStyle(com.syrevel.retailplus.R.style.popup_window_anim_style);
  }

  /**
   * 设置显示时间的类型
   */
  public void setTimePickType(boolean[] booleans) {
    // Takes effect at the next init, when the picker is rebuilt.
    builder = builder.setType(booleans);
  }

  /**
   * 设置时间显示的格式
   */
  public void setShowType(TimeType showType) {
    builder = builder.setShowType(showType);
  }

  private void setTimePickerView() {
    pickerView = builder.build4Window();
    // Passes a null anchor and false, so the picker is shown as a plain view, not a dialog.
    builder.show(false, listener);
  }

  public void init() {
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
  public void onClick(View view) {
    switch (view.getId()) {
      //selectDate
      case R.id.date_txt_confirm:
        // Delivers the current wheel values to listener.onTimeSelect through the picker's
        // callback, then closes the window.
        pickerView.returnData();
        dismiss();
        break;
      case R.id.date_txt_cancel:
        listener.cancel();
        dismiss();
        break;
      // A tap on the background view only dismisses the window, without calling cancel.
      case R.id.view_bg:
        dismiss();
        break;
      default:
        break;
    }
  }

}
