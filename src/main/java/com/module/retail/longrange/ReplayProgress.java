/*
 * Listener for replay progress values and for listening starting and stopping.
 */
package com.module.retail.longrange;

public interface ReplayProgress {
    /*播放进度*/
    void playProgress(int progress);

    /*开始监听*/
    void playStart();

    /*停止监听*/
    void playStop();

}
