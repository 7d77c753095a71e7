/*
 * Playback controls a view exposes: frame capture and start/stop.
 */
package com.module.retail.longrange;

public interface LiveReplayFunction {

    //截屏
    void capturePicture();

    //0 开始，其他停止
    void setPlayStatus(int action);
}
