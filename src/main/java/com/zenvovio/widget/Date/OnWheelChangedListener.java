package com.zenvovio.widget.Date;

import com.syrevel.widget.date.WheelView;

/**
 * Notified when a WheelView's current item changes. TimePicker forwards this as an hour and minute
 * change.
 */
@Deprecated
public interface OnWheelChangedListener { 

    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
