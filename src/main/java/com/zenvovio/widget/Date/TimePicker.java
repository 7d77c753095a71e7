/*
 * Places two equal-weight wheels side by side, hours 0 to 23 and minutes 0 to 59, shown as two
 * digits and starting at the current hour and minute. A change on either wheel reports both
 * current values to the single registered OnChangeListener, and getStringTime returns them as
 * HH:mm.
 */
package com.zenvovio.widget.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syrevel.widget.date.NumericWheelAdapter;
import com.syrevel.widget.date.OnWheelChangedListener;
import com.syrevel.widget.date.WheelView;

import java.util.Calendar;

@Deprecated
public class TimePicker extends LinearLayout { 

	private Calendar calendar = Calendar.getInstance();
	private WheelView hours;
	private WheelView minutes;
	private OnChangeListener onChangeListener;

	public TimePicker(Context context) {
		super(context);
		init(context);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		hours = new WheelView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		hours.setLayoutParams(params);
		minutes = new WheelView(context);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params2.weight = 1;
		minutes.setLayoutParams(params2);

		NumericWheelAdapter numHours = new NumericWheelAdapter(0,23,"%02d");
		hours.setAdapter(numHours);
		NumericWheelAdapter numMonths = new NumericWheelAdapter(0,59,"%02d");
		minutes.setAdapter(numMonths);

		// Only the minute wheel is set cyclic.
		minutes.setCyclic(true);
		// set listener
		hours.addChangingListener(onHoursChangedListener);
		// The wheel listeners are added before the initial values are set, but onChangeListener is
		// still null during construction, so those initial sets report nothing.
		minutes.addChangingListener(onMonthsChangedListener);

		// set current value
		setHour(calendar.get(Calendar.HOUR_OF_DAY));
		setMinute(calendar.get(Calendar.MINUTE));

		addView(hours);
		addView(minutes);
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}
	// hour between 0-23
	public void setHour(int hour) {
		// The hour is passed as the wheel's item index, and getHour reads it back the same way, so
		// values are used as indices directly.
		hours.setCurrentItem(hour);
	}
	public int getHour() {
		return hours.getCurrentItem();
	}
	// minute between 0-59
	public void setMinute(int minute) {
		minutes.setCurrentItem(minute);
	}
	public int getMinute() {
		return minutes.getCurrentItem();
	}
	/**
	 * @return HH:mm
	 */
	public String getStringTime() {
		// Example: hour 9 and minute 5 give "09:05".
		String hour = String.format("%02d",hours.getCurrentItem());
		String minute = String.format("%02d",minutes.getCurrentItem());
		return hour + ":" + minute;
	}

	 /**
	  * Both wheel listeners ignore oldValue and newValue and read both wheels, so a change on
	  * either wheel reports the full time.
	  */
	 private OnWheelChangedListener onHoursChangedListener = new OnWheelChangedListener() {
		 public void onChanged(WheelView wheel, int oldValue, int newValue) {
			 if(onChangeListener != null) {
				 onChangeListener.onChange(getHour(), getMinute());
			 }
		 }
	 };

	 private OnWheelChangedListener onMonthsChangedListener = new OnWheelChangedListener() {
		 public void onChanged(WheelView wheel, int oldValue, int newValue) {
			 if(onChangeListener != null) {
				 onChangeListener.onChange(getHour(), getMinute());
			 }
		 }
	 };

	@Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	 }

	public interface OnChangeListener {  
		 public void onChange(int hour, int minute);  
		}
	}
