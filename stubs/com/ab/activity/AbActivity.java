// Stand-in for AndBase's com.ab.activity.AbActivity (AndBase is served by no registry): the base
// activity of the app's BaseAdapterActivity screens, which use support fragments.
package com.ab.activity;

import android.support.v4.app.FragmentActivity;

public class AbActivity extends FragmentActivity {
}
