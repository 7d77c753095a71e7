package com.syrevel.retailplus.task;

import com.syrevel.widget.date.WheelView;

/**
 * 滚轮变化监听器
 *
 */

public interface OnWheelChangedListener {
    // 当滚轮值改变后产生回调
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
