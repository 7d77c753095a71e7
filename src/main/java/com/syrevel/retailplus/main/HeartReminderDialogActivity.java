/*
 * Modal notice showing the "reminderMsg" Intent extra. Its button is the only way out, since the
 * back key is swallowed and touching outside does nothing. Pressing it finishes this dialog and
 * sets the app-wide exit flag. It then starts LoginActivity in a cleared task and drops the token
 * and user details held by Control.
 */
package com.syrevel.retailplus.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.LoginActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ExitApplication;

/**
 * 心跳超时提示对话框
 */
public class HeartReminderDialogActivity extends BaseActivity implements ActivityInterface {
    /**
     * 心跳超时提示
     */
    private Button heart_break_reminder_btn_dialog;
    /**
     * 安全提示
     */
    private TextView mTxtReminder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.heart_break_reminder_dialog);

        setFinishOnTouchOutside(false);
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // dimAmount runs from 0 (no dimming) to 1 (fully dark). At 0.55 the screen behind is
        // darkened somewhat more than halfway, and it only takes effect with FLAG_DIM_BEHIND added
        // below.
        localLayoutParams.dimAmount = 0.55F;
        getWindow().setAttributes(localLayoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // 初始化
        findView();
        initData();
        addAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ExitApplication.getInstance().isExit()) {
            this.finish();
        } else {
            Control.getControl().setCurrentActivity(this.getClass());
        }
    }

    @Override
    public void findView() {
        heart_break_reminder_btn_dialog = (Button) findViewById(R.id.heart_break_reminder_btn_dialog);
        mTxtReminder                    = (TextView) findViewById(R.id.heart_break_reminder_dialog_txt);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addAction() {
        heart_break_reminder_btn_dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // Activities here that check this flag in onResume finish themselves the next time
                // they resume.
                ExitApplication.getInstance().exit();
                Intent intent = new Intent();
                // NEW_TASK together with CLEAR_TASK removes the existing task, so the login screen
                // starts as the only activity.
                intent.setClass(HeartReminderDialogActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                Control.getControl().setToken(null);
                Control.getControl().setmUserDeatilInfo(null);
            }
        });
        //安全提示显示
        String reminderMsg = getIntent().getStringExtra("reminderMsg");
        // A missing extra passes null, which the TextView shows as empty text.
        mTxtReminder.setText(reminderMsg);

    }

    /**
     * 按键事件处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming the back key's down event keeps it from closing the dialog. Up events and all
        // other keys get default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 屏蔽返回键
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
