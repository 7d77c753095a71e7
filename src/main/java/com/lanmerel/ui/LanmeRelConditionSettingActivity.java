/*
 * Only inflates the condition-setting layout; the activity adds no listeners and no data of its
 * own.
 */
package com.lanmerel.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syrevel.retailplus.R;

//全局条件限制页面
public class LanmeRelConditionSettingActivity  extends AppCompatActivity {

    @Override
    protected void onCreate(  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_condition_setting);

    }
}
