/*
 * Defines the contract a touch gesture handler meets: it consumes raw motion events, reports
 * whether a scale gesture is in progress and forwards what it recognises to one OnGestureListener.
 */
package com.zenvovio.widget.lookpicture.uk.co.senab.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
