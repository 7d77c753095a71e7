/*
 * Animates a view by rewriting its layout height on each frame, from the start height toward the
 * target given to setParams, which must be called before the animation starts.
 */
package com.syrevel.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 通过改变view高度来实现的动画
 */
public class ResizeAnimation extends Animation {

    private View view;
    private int startHeight;
    private int deltaHeight;

    public ResizeAnimation(View v) {
        view = v;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Height changes linearly with interpolated time: 100 to 300 at 0.5 gives 200.
        // requestLayout makes the new height take effect.
        view.getLayoutParams().height = (int)
                (startHeight + deltaHeight * interpolatedTime);
        view.requestLayout();
    }

    //开始动画前，初始化h值
    public void setParams(int oldHeight, int newHeight) {
        startHeight = oldHeight;
        deltaHeight = newHeight - startHeight;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
