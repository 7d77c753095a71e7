package com.syrevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The on/off switch of the profile screens: the maintenance screens' switch, told through a
 * checked state. A tap turns it over and tells the listener the new state; changeChecked sets it
 * without telling. It starts checked: the customer profile turns its switches off only for a VIP
 * or a female customer (checked is male, not VIP).
 */
public class SwitchView extends com.zenvovio.widget.SwitchView {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(boolean isChecked);
	}

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setState(true);
	}

	public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
		setOnStateChangedListener(new OnStateChangedListener() {
			@Override
			public void toggleToOn(View view) {
				setState(true);
				listener.onCheckedChanged(true);
			}

			@Override
			public void toggleToOff(View view) {
				setState(false);
				listener.onCheckedChanged(false);
			}
		});
	}

	public boolean isChecked() {
		return getState() == STATE_SWITCH_ON;
	}

	public void changeChecked(boolean checked) {
		setState(checked);
	}
}
