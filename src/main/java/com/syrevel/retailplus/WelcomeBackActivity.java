/*
 * Shows a full-width, untitled screen that asks the signed-in user to re-enter their stored
 * password before going on, or lets them log out instead. onCreate builds the view and then calls
 * findView, initData and addAction in that order, since addAction reads the SharedPreferences that
 * initData opens. A correct password starts a worker thread that runs the version check on its own
 * Looper, and onDestroy quits that Looper. Logging out clears the session in Control and in
 * preferences and opens LoginActivity.
 */
package com.syrevel.retailplus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.util.CheckVersion;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;

public class WelcomeBackActivity extends BaseActivity implements ActivityInterface, CheckVersion.IsVersionCallBack {
    private Activity activity = null;
    private View mView;
    private EditText edtPwd;
    private Button btnContinue;
    private TextView mTxtLogout;
    private String password;
    private SharedPreferences sharedPreferences;
    private boolean isVersion = false;
    private volatile Looper versionLooper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.welcome_back, null);
        setContentView(mView);
        activity = WelcomeBackActivity.this;//获取上下文,包含界面依赖关系
        setFinishOnTouchOutside(false);//弹出框
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//  宽度铺满
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = -100;
        findView();//绑定控件
        initData();//初始化需要的数据
        addAction();//添加操作
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the app-wide exit flag is set, the screen closes itself as it returns to the
        // foreground; otherwise it registers its class with Control as the current activity.
        if (ExitApplication.getInstance().isExit()) {
            this.finish();
        } else {
            Control.getControl().setCurrentActivity(getClass());
        }
    }

    @Override
    public void findView() {
        edtPwd = (EditText) mView.findViewById(R.id.welcome_back_password);
        btnContinue = (Button) mView.findViewById(R.id.welcome_back_continue);
        mTxtLogout = (TextView) mView.findViewById(R.id.welcome_back_txt_logout);
    }

    @Override
    public void initData() {
        sharedPreferences = getSharedPreferences(SharedPreferencesUtil.sUserinfo, MODE_PRIVATE);
    }

    @Override
    public void addAction() {
        //验证密码
        password = sharedPreferences.getString("password", "");
        btnContinue.setEnabled(true);
        // The stored password is read once when addAction runs, with an empty default, so a user
        // with no saved password passes only with empty input.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (password.equals(edtPwd.getText().toString())) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Looper.prepare gives this worker thread a message queue, so work
                            // posted to it during checkNewVersion can run; it must come before
                            // Looper.loop.
                            Looper.prepare();
                            isVersion = new CheckVersion().checkNewVersion(activity, getApplication());
                            // When the check returns false the screen is finished and the thread
                            // ends without looping; otherwise its Looper is kept for onDestroy,
                            // and loop blocks until it is quit.
                            if (!isVersion) {
                                finish();
                                return;
                            }
                            versionLooper = Looper.myLooper();
                            Looper.loop();
                        }
                    }.start();
                } else {//如果密码错误
                    // A wrong entry shows a toast, clears the field and keeps the user on this
                    // screen.
                    Tool.showToast(R.string.password_mistake);
                    edtPwd.setText("");
                    edtPwd.setFocusable(true);

                }
            }
        });

        mTxtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout first sends an empty client id through the user service, then replaces
                // this screen with LoginActivity.
                Control.getControl().getUserService().updateClientId(WelcomeBackActivity.this, new Handler(), "");
                finish();
                Intent intent = new Intent(WelcomeBackActivity.this, LoginActivity.class);
                WelcomeBackActivity.this.startActivity(intent);
                // 清除token和用户详情
                Control.getControl().setToken(null);
                Control.getControl().setmUserDeatilInfo(null);
                // Auto-login is turned off with commit, which writes synchronously, and offline
                // login data is switched off as well.
                SharedPreferences protectPreferences = getSharedPreferences(SharedPreferencesUtil.sLoginProtection,
                        Activity.MODE_PRIVATE);
                SharedPreferences.Editor pEditor = protectPreferences.edit();
                pEditor.putBoolean(
                        "autologin", false);
                pEditor.commit();
                SharedPreferencesUtil.changeOfflineLoginData(WelcomeBackActivity.this, false);
            }
        });

    }

    @Override
    public void isVersion(boolean isVersion) {
        // CheckVersion callback: a false result closes this screen, as the worker thread does with
        // its own result.
        if (!isVersion) finish();
    }

    @Override
    protected void onDestroy() {
        // Quitting the stored Looper lets the worker thread's Looper.loop return, so the thread
        // does not outlive the activity.
        if (versionLooper != null) versionLooper.quit();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  //防止底部按键显示弹出框
        return false;
    }
}
