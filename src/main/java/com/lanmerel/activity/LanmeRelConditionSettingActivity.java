/*
 * Only inflates the condition settings layout when created; the screen holds no other logic of its
 * own.
 */
package com.lanmerel.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syrevel.retailplus.R;

public class LanmeRelConditionSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_condition_setting);
    }
}
