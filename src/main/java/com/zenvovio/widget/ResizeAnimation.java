/*
 * Animates a view's layout height from a start value to a target by rewriting its LayoutParams on
 * each frame. setParams must be called before the animation starts; otherwise both heights stay 0.
 */
package com.zenvovio.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {

  private View view;

  private int deltaHeight;

  private int startHeight;

  public ResizeAnimation(View v) {
    view = v;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    // Example: setParams(100, 300) gives a delta of 200, so at interpolatedTime 0.5 the height is
    // 200.
    view.getLayoutParams().height = (int) (startHeight + deltaHeight

    * interpolatedTime);
    view.requestLayout();
  }

  public void setParams(int height, int targetHeight) {
    startHeight = height;

    deltaHeight = targetHeight - startHeight;
  }

  @Override
  public boolean willChangeBounds() {
    return true;
  }
}
