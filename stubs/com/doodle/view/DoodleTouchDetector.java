// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// hands the editor view's touches (one finger) to its DoodleOnTouchGestureListener.
package com.doodle.view;

import android.content.Context;
import android.view.MotionEvent;

import com.doodle.core.IDoodleTouchDetector;

public class DoodleTouchDetector implements IDoodleTouchDetector {
    private final DoodleOnTouchGestureListener listener;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onDown(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                listener.onMove(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onUp(event.getX(), event.getY());
                return true;
            default:
                return true;
        }
    }
}
