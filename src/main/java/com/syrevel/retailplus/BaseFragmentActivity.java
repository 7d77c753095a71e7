/*
 * Abstract counterpart of BaseActivity for fragment hosts. On each resume it finishes if
 * ExitApplication reports the app is exiting, then sets the status bar black except on release
 * 4.4.4. finish() does not return early, so the status bar call still runs on a finishing
 * activity.
 */
package com.syrevel.retailplus;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Window;

import com.syrevel.permision.StatusBarUtil;
import com.syrevel.rutils.BaseNewActivity;
import com.syrevel.util.ExitApplication;

/**
 * 功能: 所有Activity基类
 */
public abstract class BaseFragmentActivity extends BaseNewActivity {
    final static private String TAG = "TT";
    private Intent intent;
    private boolean isReciver;
    public HomeWatcher mHomeWatcher;


    @Override
    protected void onResume() {
        super.onResume();
        if (ExitApplication.getInstance().isExit()) {
            finish();
        }
        setStatusBar();
    }

    /**
     * Overrides the BaseNewActivity hook with the same exact-string check as BaseAdapterActivity,
     * so the two bases stay consistent.
     */
    @Override
    protected void setStatusBar() {
        //设置状态栏
        if (!Build.VERSION.RELEASE.equals("4.4.4")) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(getBaseContext(), R.color.black), 0, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * requestWindowFeature must come before setContentView, which is why both happen here
     * together.
     */
    public void setContentNoTitlebar(int layout) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
