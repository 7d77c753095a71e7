package com.syrevel.widget.date;

/**
 *
 * 滚动监听接口
 */
@Deprecated
public interface OnWheelScrollListener
{
    /**
     *
     * 滚动开始回调
     */
    void onScrollingStarted(WheelView wheel);

    /**
     *
     * 滚动结束回调
     */
    void onScrollingFinished(WheelView wheel);
}
