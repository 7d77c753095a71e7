// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// takes the touches of the editor view.
package com.doodle.core;

import android.view.MotionEvent;

public interface IDoodleTouchDetector {
    boolean onTouchEvent(MotionEvent event);
}
