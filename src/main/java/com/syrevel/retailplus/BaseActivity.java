/*
 * Base activity that finishes itself on resume once ExitApplication reports the app is exiting, so
 * screens left on the back stack close as they come forward. setContentNoTitlebar requests a
 * window with no title bar before setting content, because feature requests must precede
 * setContentView. The stored intent, receiver flag and HomeWatcher fields are not used here.
 */
package com.syrevel.retailplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.syrevel.rutils.BaseNewActivity;
import com.syrevel.util.ExitApplication;

public class BaseActivity extends BaseNewActivity {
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
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    public void setContentNoTitlebar(int layout) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
    }

    public void setContentNoTitlebar(View view) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
