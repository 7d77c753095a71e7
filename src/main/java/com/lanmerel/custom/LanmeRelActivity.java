/*
 * Base activity that fixes the setup order for subclasses: onCreate sets the layout from
 * getContentViewId and then calls findView. initData and then addAction run later, once the window
 * is attached, so the views found in findView already exist when they run.
 */
package com.lanmerel.custom;

import android.os.Bundle;

import com.syrevel.rutils.BaseNewActivity;

public abstract class LanmeRelActivity extends BaseNewActivity {
    public abstract int getContentViewId();
    public abstract void findView();
    public abstract void initData();
    public abstract void addAction();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        findView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
        addAction();
    }

}
