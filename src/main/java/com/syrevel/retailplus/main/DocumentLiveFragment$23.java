/*
 * Puts the picked date, as text from DocumentLiveFragment.getCalendar, into the fragment's
 * end-time field and then re-runs the fragment's filter.
 */
package com.syrevel.retailplus.main;

import android.view.View;

import com.syrevel.module.time.TimePickerListener;

import java.util.Date;

class DocumentLiveFragment$23 implements TimePickerListener {
	final DocumentLiveFragment fragment;
	DocumentLiveFragment$23(DocumentLiveFragment fragment) {
		this.fragment=fragment;
	}
	public void onTimeSelect(Date date, View v) {
		fragment.mTxtEndtime.setText(DocumentLiveFragment.getCalendar(date));
		fragment.filter(true);
	}

	public void cancel() {
	}
}
