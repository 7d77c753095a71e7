/*
 * Abstract activity base that hides the soft keyboard when a touch begins outside the focused text
 * field and paints the status bar black on every resume, through dispatchTouchEvent,
 * isShouldHideInput and the setStatusBar override.
 */
package com.zenvovio.retailplus;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syrevel.permision.StatusBarUtil;
import com.syrevel.rpsdk.R;
import com.syrevel.rutils.BaseNewActivity;

public abstract class BaseActivity extends BaseNewActivity {

    /*
     *点击页面键盘消失，输入框失去焦点
     * */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only gesture starts are tested; the down event itself still goes through the superclass
        // dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other actions bypass the superclass dispatch: views in the window get them first, and
        // onTouchEvent runs only if none consumed them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Edges count as outside: a field at (20,100) sized 200x50 spans x 20..220, so a touch
            // at x 230 or at exactly x 20 returns true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBar();
    }

    /*
    * 功能：设置状态栏
    * */
    @Override
    protected void setStatusBar() {
        //获取系统版本
        String sdk = Build.VERSION.RELEASE;

        // Only the exact release string "4.4.4" is skipped; other 4.4.x releases are still
        // recolored.
        if (!sdk.equals("4.4.4")) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(getBaseContext(), R.color.black)
                    , 0, false);
        }
    }
}
