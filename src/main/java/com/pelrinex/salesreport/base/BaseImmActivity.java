package com.pelrinex.salesreport.base;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * BaseActivity with an immersive (translucent) status bar: the screen's content runs under it.
 */
public abstract class BaseImmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
    }
}
