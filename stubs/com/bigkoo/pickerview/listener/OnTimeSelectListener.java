// Stand-in for Android-PickerView (not served): the date confirmed in a TimePickerView, and the view it was shown for.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
