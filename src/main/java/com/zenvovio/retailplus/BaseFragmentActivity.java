/*
 * Concrete activity base with the same two behaviors as the abstract BaseActivity: the status bar
 * is set black each time onResume runs, and a touch that starts outside a focused EditText closes
 * the soft keyboard before normal dispatch.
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

public class BaseFragmentActivity extends BaseNewActivity {

    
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

        // The check compares the full release string, so only devices reporting exactly "4.4.4"
        // keep their status bar color.
        if (!sdk.equals("4.4.4")) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(getBaseContext(), R.color.black)
                    , 0, false);
        }
    }

    /*
    * 功能：点击软键盘之外收起软键盘
    * */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v cannot be null here, since isShouldHideInput returns false for a null
                    // view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Non-down events go to the window's views directly, falling back to onTouchEvent when
        // none consumes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Any focus that is not an EditText, including no focus at all, leaves the keyboard alone.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are exclusive: with the field's top at 100 and height 50, a touch at y 150
            // counts as outside and returns true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
