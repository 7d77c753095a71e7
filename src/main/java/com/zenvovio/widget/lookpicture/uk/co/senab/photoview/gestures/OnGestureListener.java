/*
 * Receives the gestures a GestureDetector recognises: drag offsets, fling start position with
 * velocities, and scale factor with its focus point.
 */
package com.zenvovio.widget.lookpicture.uk.co.senab.photoview.gestures;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
