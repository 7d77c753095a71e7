/*
 * Callbacks for a confirmed picker date and for a cancel tap.
 */
package com.zenvovio.retailplus.net.time;

import android.view.View;

import java.util.Date;

public interface TimePickerListener {
    // 点击确定时的回调
    void onTimeSelect(Date date, View v);

    // 添加点击取消按钮
    void cancel();
}
