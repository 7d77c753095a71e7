// Stand-in for AndBase's com.ab.view.wheel.AbOnWheelChangedListener (AndBase is served by no
// registry): told when the current item of an AbWheelView changes.
package com.ab.view.wheel;

public interface AbOnWheelChangedListener {
    void onChanged(AbWheelView wheel, int oldValue, int newValue);
}
