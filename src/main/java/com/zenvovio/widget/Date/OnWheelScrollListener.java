package com.zenvovio.widget.Date;

import com.syrevel.widget.date.WheelView;

/**
 * Notified at the start and end of a WheelView scroll, as opposed to each item change.
 */
@Deprecated
public interface OnWheelScrollListener {
	 
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
     
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
