// Stand-in for the Bugtags SDK (crash and bug reporting service, not served): a plain stand-in
// that lets the activities' lifecycle and input hooks run; nothing is reported anywhere.
package com.bugtags.library;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

public final class Bugtags {
    private Bugtags() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    public static void onDispatchKeyEvent(Activity activity, KeyEvent event) {
    }
}
