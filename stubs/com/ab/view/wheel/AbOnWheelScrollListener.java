// Stand-in for AndBase's com.ab.view.wheel.AbOnWheelScrollListener (AndBase is served by no
// registry): told when the user starts and stops dragging an AbWheelView.
package com.ab.view.wheel;

public interface AbOnWheelScrollListener {
    void onScrollingStarted(AbWheelView wheel);

    void onScrollingFinished(AbWheelView wheel);
}
