/*
 * Abstract base activity that fixes a portrait window with no title, inflates the subclass layout,
 * then calls initView, initValues and initListeners in that order. Resume, pause, key and touch
 * events are forwarded to Bugtags before normal handling. On every touch-down, the soft keyboard
 * is hidden if the focused view is an EditText and the touch falls outside its bounds.
 */
package com.pelrinex.salesreport.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bugtags.library.Bugtags;

/**
 * 描述:app的BaseActivity，用于app的Activity的初始化 initView(); initValues(); initListeners()
 * **/

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public InputMethodManager imm;

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initValues();

    protected abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, because
        // Android rejects feature requests once content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // imm is fetched before the init hooks so subclasses can use it, and dispatchTouchEvent
        // relies on it being set.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Views are bound first so initValues can fill them and initListeners can attach handlers
        // to them.
        initView();
        initValues();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Bugtags.onDispatchKeyEvent(this, event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Empty default, so only subclasses that register themselves as a click listener need to
     * override it.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this, ev);

        // Only the initial press is checked; move and up events never hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (imm.isActive()) {
                View v = getCurrentFocus();
                if (isShouldHideInput(v, ev)) {
                    // v cannot be null here, because isShouldHideInput returns false for a null
                    // view.
                    IBinder token = v.getWindowToken();
                    hideSoftInput(token);
                }
            }
        }
        // The event is still dispatched, so the tapped view receives the touch that closed the
        // keyboard.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断触摸点是否在当前获得焦点的EditText之外
     **/
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Example: an EditText at window position (100, 200), 300 wide and 50 high, counts as
            // touched only for 100 < x < 400 and 200 < y < 250; a touch exactly on the edge, such
            // as x = 100, counts as outside and hides the keyboard.
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideSoftInput(IBinder iBinder) {
        if (iBinder == null)
            return;

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
