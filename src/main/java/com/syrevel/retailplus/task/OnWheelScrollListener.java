package com.syrevel.retailplus.task;

import com.syrevel.widget.date.WheelView;

/**
 * 滚动监听器
 *
 */

public interface OnWheelScrollListener {
    /**
     * 每当滚轮开始移动时回调
     */
    public abstract void onScrollingStarted(WheelView wheel);

    /**
     * 每当滚轮停止移动时回调
     */
    public abstract void onScrollingFinished(WheelView wheel);

}
