/*
 * Wraps the library's TimePickerBuilder and the TimePickerView built from it. init creates the
 * builder with default wheels, range and styling, and each setter stores the builder the call
 * returns. build then attaches a custom layout and a wheel-change listener and creates
 * pvCustomTime. The layout callback fills the view fields and wires the header, confirm, cancel
 * and go-to-today controls. A confirmed selection and a cancel go to the TimePickerListener given
 * at show time; wheel changes go to the optional SelectDate listener.
 */
package com.syrevel.module.time;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.syrevel.rpsdk.R;

import java.util.Calendar;
import java.util.Date;

/**
 * @Description :时间 选择封装类
 */
public class TimePicker {


  /**
   * Entry point: returns a TimeBuilder that owns a new TimePicker.
   */
  public static TimeBuilder with(Context context) {
    return new TimeBuilder(context);
  }

  /**
   * Null until build runs; show, gotoDate and the button handlers all dereference it.
   */
  private TimePickerView pvCustomTime;
  private TimePickerBuilder timePickerBuilder;
  /**
   * Set by show and read by the selection callback created in init at the moment it fires, so that
   * callback reaches whichever listener was passed last.
   */
  private TimePickerListener listener;
  private TimeType showType;
  /**
   * These view fields are assigned only in customListener.customLayout.
   */
  private TextView selectTime;
  private TextView goToToday;
  private TextView ivCancel;
  private SelectDate selectDateListener;
  /**
   * Set through setDecorView. customLayout reads it to show the layout's confirm and cancel
   * buttons (true) or hide them (false).
   */
  private boolean isAll;
  private TextView text_title;

  public void init(Context context) {
    Calendar selectedDate = Calendar.getInstance();//系统当前时间

    Calendar startDate = Calendar.getInstance();
    // Calendar months are zero-based, so 0 and 11 are the first and last month. The default wheels
    // cover the years 1900 through 2100.
    startDate.set(1900, 0, 1);
    Calendar endDate = Calendar.getInstance();
    endDate.set(2100, 11, 31);

    //时间选择器
    timePickerBuilder = new TimePickerBuilder(context, (date, v) -> {//选中事件回调
      // If no show call has set a listener yet, the selection is dropped.
      if (listener != null) {
        listener.onTimeSelect(date, v);
      }
    })
        .setDate(selectedDate)
        .setRangDate(startDate, endDate)//起止日期
        .setContentTextSize(20)//滚轮文字大小
        .setLineSpacingMultiplier(2f)
        .setTextXOffset(0, 0, 0, 0, 0, 0)  // 设置X轴倾斜角度[ -90 , 90°]
        .setDividerColor(0xFF24AD9D)//设置分割线的颜色
        .setSubCalSize(20)//确定和取消文字大小
        .isCyclic(false)//是否循环滚动
        .setRangDate(startDate, endDate)// 起始终止年月日设定
        .setType(new boolean[]{true, true, true, false, false, false})
        .setLabel("", "", "", "", "", "")
        .isCenterLabel(false) //是否显示为对齐样式
        .setOutSideCancelable(true);
  }


  /**
   * 起始终止年月日设定
   */
  public void setRangDate(Calendar s, Calendar e) {
    // Each setter keeps the builder the call returns, so all of them must run before build creates
    // the view.
    timePickerBuilder = timePickerBuilder.setRangDate(s, e);
  }


  public void setDate(Calendar s) {
    timePickerBuilder = timePickerBuilder.setDate(s);
  }

  /**
   * 设置显示时间类型
   */
  public void setType(boolean[] booleans) {
    // A null array leaves the previous wheel flags unchanged.
    if (booleans == null) {
      return;
    }
    timePickerBuilder = timePickerBuilder.setType(booleans);
  }


  /**
   * 设置年月日时分秒的单位文字
   */
  public void setLabel(String y, String m, String d, String h, String mm, String ss) {
    timePickerBuilder = timePickerBuilder.setLabel(y, m, d, h, mm, ss);
  }

  /**
   * 是否显示为对齐样式
   */
  public void isCenterLabel(boolean b) {
    timePickerBuilder = timePickerBuilder.isCenterLabel(b);
  }


  /**
   * 是否可以在外触摸关闭时间选择控件
   */
  public void setOutSideCancelable(boolean b) {
    timePickerBuilder = timePickerBuilder.setOutSideCancelable(b);
  }

  /**
   * 设置显示时间的类型
   */
  public void setShowType(TimeType showType) {
    // Only stored here; setTimePickerSelectTimeData switches on it, so it must be non-null before
    // the header is first filled.
    this.showType = showType;
  }

  /**
   * 设置在哪个view上面展示时间
   */
  public void setDecorView(ViewGroup decorView, boolean isAll) {
    // isAll is read later in customLayout, so this call must come before build.
    this.isAll = isAll;
    timePickerBuilder = timePickerBuilder.setDecorView(decorView);
  }

  /**
   * 设置并且创建日期选择控件对象
   */
  public TimePickerView build() {
    //时间选择器 ，自定义布局
    timePickerBuilder = timePickerBuilder.setLayoutRes(R.layout.base_picker_view_custom_time, customListener);
    // On every wheel change, this refreshes the header and shows go-to-today only when the new
    // date falls on another day than today. It then forwards the date to the SelectDate listener,
    // if one is set.
    timePickerBuilder.setTimeSelectChangeListener(date -> {
      setTimePickerSelectTimeData(date);
      if (DateTools.isToday(Calendar.getInstance().getTime(), date)) {
        goToToday.setVisibility(View.GONE);
      } else {
        goToToday.setVisibility(View.VISIBLE);
      }
      if (selectDateListener != null) {
        selectDateListener.selectDate(date);
      }
    });
    pvCustomTime = timePickerBuilder.build();
    return pvCustomTime;
  }

  public void show(TimePickerListener listener) {
    this.listener = listener;
    pvCustomTime.show();
  }


  public void show(View v, boolean isDialog, TimePickerListener listener) {
    this.listener = listener;
    // This variant turns off dismissal by the back key; show(listener) leaves that setting as
    // configured.
    pvCustomTime.setKeyBackCancelable(false);//系统返回键监听屏蔽掉
    // With no anchor view the library's show(boolean) is used; otherwise the view is passed along
    // with the dialog flag.
    if (v == null) {
      pvCustomTime.show(isDialog);
    } else {
      pvCustomTime.show(v, isDialog);
    }

  }

  private CustomListener customListener = new CustomListener() {

    @Override
    public void customLayout(View v) {

      RelativeLayout title_layout = v.findViewById(R.id.title_layout);
      TextView tvSubmit = v.findViewById(R.id.date_txt_confirm);
      text_title = v.findViewById(R.id.text_title);
      ivCancel = v.findViewById(R.id.date_txt_cancel);
      goToToday = v.findViewById(R.id.go_to_today);
      selectTime = v.findViewById(R.id.select_time);
      // Starts hidden because the header is set to today just below.
      goToToday.setVisibility(View.GONE);//隐藏返回今天

      // The header starts at the current time rather than the builder's setDate value, until a
      // wheel change or gotoDate updates it.
      setTimePickerSelectTimeData(Calendar.getInstance().getTime());

      if (isAll) {
        tvSubmit.setVisibility(View.VISIBLE);
        ivCancel.setVisibility(View.VISIBLE);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Asks the library to deliver the current selection to the callback given in init,
            // which forwards it to listener; then the picker closes.
            pvCustomTime.returnData();
            pvCustomTime.dismiss();
          }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Cancel notifies the listener only if one was given to show; the picker closes either
            // way.
            if (null != listener) {
              listener.cancel();
            }
            pvCustomTime.dismiss();
          }
        });
      } else {
        tvSubmit.setVisibility(View.GONE);
        ivCancel.setVisibility(View.GONE);
      }

      // The empty listener still makes the title bar clickable, so taps there are consumed by it
      // instead of reaching the views beneath.
      title_layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
      });

      //返回今天
      goToToday.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Hidden before the jump because the target is today's date.
          goToToday.setVisibility(View.GONE);
          gotoToday();
        }
      });

    }
  };

  /**
   * 返回今天
   */
  private void gotoToday() {
    // Moves both the header text and the wheels to the current time.
    setTimePickerSelectTimeData(Calendar.getInstance().getTime());
    pvCustomTime.setDate(Calendar.getInstance());
  }

  /**
   * 在滚动选择时间时，顶部实时的显示当前滚动日期
   */
  private void setTimePickerSelectTimeData(Date date) {

    // ALL has no case and falls to default, which empties the header. A null showType throws from
    // the switch.
    switch (this.showType) {
      case YMD:
        selectTime.setText(DateTools.formatDateYMD(date));
        break;
      case MD:
        selectTime.setText(DateTools.formatDateMD(date));
        break;
      case YM:
        selectTime.setText(DateTools.formatDateYM(date));
        break;
      case Y:
        selectTime.setText(DateTools.formatDateY(date));
        break;
      case HOUR_MIN:
        selectTime.setText(DateTools.formatDateHM(date));
        break;
      case YMD_HM:
        selectTime.setText(DateTools.formatDateYMDHM(date));
        break;
      case HMS:
        selectTime.setText(DateTools.formatDateHMS(date));
        break;
      default:
        selectTime.setText(null);
        break;
    }
  }

  /**
   * ivCancel is assigned only in customLayout, so this needs the custom layout to have been
   * inflated.
   */
  public void setCancelTv(String cancel) {
    ivCancel.setText(cancel);
  }

  /**
   * Called on each wheel change by the listener that build installs.
   */
  public void setSelectDateListener(SelectDate selectDateListener) {
    this.selectDateListener = selectDateListener;
  }

  /**
   * Moves the header and the wheels to the given calendar; needs build first.
   */
  public void gotoDate(Calendar calendar) {
    setTimePickerSelectTimeData(calendar.getTime());
    pvCustomTime.setDate(calendar);
  }

  /**
   * text_title is assigned only in customLayout, so this needs the custom layout to have been
   * inflated.
   */
  public void setTitleTv(String title) {
    text_title.setText(title);
  }
}
