/*
 * Base for AbActivity screens. Each instance is registered with CCPApplication on create and
 * removed on destroy. The saved language is applied before resources load. Lifecycle and touch
 * events go to Bugtags, and the status bar is set to black on each resume except on release 4.4.4.
 */
package com.syrevel.retailplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;

import com.ab.activity.AbActivity;
import com.bugtags.library.Bugtags;
import com.syrevel.language.SupportLanguageUtil;
import com.syrevel.permision.StatusBarUtil;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.SharedPreferencesUtil;

/**
 * 功能：所有Activity基类
 */
public abstract class BaseAdapterActivity extends AbActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CCPApplication.getInstance().addActivity(this);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Reads "language" from the sLanguage preferences file, with an empty string when unset.
        // attachBaseContext runs before onCreate, so every resource this activity loads uses the
        // wrapped context.
        SharedPreferences sp = newBase.getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_PRIVATE);
        String  language=sp.getString("language", "");
        super.attachBaseContext(SupportLanguageUtil.attachBaseContext(newBase, language));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
        setStatusBar();
    }

    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Bugtags sees each touch before normal dispatch; the result of super is returned
        // unchanged.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the full release string, so only "4.4.4" is skipped; other 4.4.x versions still get
     * the black bar.
     */
    protected void setStatusBar() {
        //设置状态栏
        if (!Build.VERSION.RELEASE.equals("4.4.4")) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(getBaseContext(), R.color.black), 0, false);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed from CCPApplication's list before super.onDestroy, mirroring the registration
        // made in onCreate.
        CCPApplication.getInstance().finishActivity(this);
        super.onDestroy();
    }

}
