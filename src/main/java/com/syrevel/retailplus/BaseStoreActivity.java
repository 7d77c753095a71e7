/*
 * Template base for portrait screens without a title. onCreate sets the window feature and
 * orientation before super.onCreate, inflates the layout from getContentViewId, and then calls
 * initView, initValues and initListeners in that order. Subclasses can therefore rely on views
 * existing when values and listeners are set. Touch and key events are reported to Bugtags, and a
 * tap outside the focused EditText hides the soft keyboard.
 */
package com.syrevel.retailplus;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bugtags.library.Bugtags;
import com.syrevel.rutils.BaseNewActivity;

public abstract class BaseStoreActivity extends BaseNewActivity implements View.OnClickListener {

    public InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Held for dispatchTouchEvent; it is null until onCreate runs.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initView();
        initValues();
        initListeners();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initValues();

    protected abstract void initListeners();
    /**
     * Empty default so subclasses that register this activity as a click listener override it only
     * as needed.
     */
    @Override
    public void onClick(View v) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Bugtags.onDispatchKeyEvent(this, event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this, ev);
        // Checked only on ACTION_DOWN, once per gesture, and only while an input method is active.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (imm.isActive()) {
                View v = getCurrentFocus();
                if (isShouldHideInput(v, ev)) hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when an EditText has focus and the touch lies outside its window rectangle (bounds
     * exclusive). Example: an EditText at left 10 and top 100, 200 wide and 50 high, accepts
     * 10<x<210 and 100<y<150. A tap at (50,120) keeps the keyboard, and a tap at (50,160) hides
     * it. A null or non-EditText focus returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * A null token is ignored; HIDE_NOT_ALWAYS hides the keyboard unless the user opened it
     * explicitly.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
