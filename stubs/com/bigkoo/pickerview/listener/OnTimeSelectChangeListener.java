// Stand-in for Android-PickerView (not served): the date on the wheels each time they stop.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
