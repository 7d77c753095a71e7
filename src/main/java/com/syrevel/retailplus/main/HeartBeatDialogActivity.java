/*
 * Full-screen sign-in-again dialog, which cannot be closed by touching outside it. initData loads
 * the last saved username. The continue button collects the typed password, the device id (only
 * when READ_PHONE_STATE is granted) and the network operator name, then calls login. login shows a
 * progress dialog and sends the request through the user service, and mHandlerLogin receives the
 * reply. The handler closes the progress dialog and shows the response text on failure or for code
 * 2; a success does nothing further here.
 */
package com.syrevel.retailplus.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.syrevel.bo.Control;
import com.syrevel.bo.enums.DEVICETYPE;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;

/**
 * 欢迎回来对话框
 */
public class HeartBeatDialogActivity extends BaseActivity implements ActivityInterface {

    /**
     * 密码
     */
    private EditText mWelcomeBackPwd;
    /**
     * 欢迎回来对话框按钮
     */
    private Button mWelcomeBackContinue;
    /**
     * 设备id
     */
    private String mStrDeviceID;
    /**
     * 设备名称
     */
    private String mStrDeviceName;
    /**
     * 设备类型
     */
    private DEVICETYPE mDeviceType;
    /**
     * 登录手机上次已登录账号
     */
    private String mStrUsername;
    /**
     * 登录手机输入的密码
     */
    private String mStrPassword;
    /**
     * 登录手机输入的验证码
     */
    private String mStrVerifyCode = "0";
    /**
     * ProgressDialog
     */
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, which Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.welcome_back);
        // Touching outside does not close the dialog, so the continue button is the only way
        // forward.
        setFinishOnTouchOutside(false);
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
        //密码
        mWelcomeBackPwd = (EditText) findViewById(R.id.welcome_back_password);
        //确定
        mWelcomeBackContinue = (Button) findViewById(R.id.welcome_back_continue);
    }

    @Override
    public void initData() {
        // The preferences file and the key both use SharedPreferencesUtil.mLoginUserName. The
        // value is empty when nothing was saved.
        mStrUsername = getSharedPreferences(SharedPreferencesUtil.mLoginUserName, MODE_PRIVATE).getString(SharedPreferencesUtil.mLoginUserName, "");
    }

    @Override
    public void addAction() {

        mWelcomeBackContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is taken as typed, with no check, so an empty string is sent as is.
                mStrPassword = mWelcomeBackPwd.getText().toString();

                //获取deviceID	(String)
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Without the permission, mStrDeviceID keeps its earlier value, which is null on
                // the first click.
                if (ActivityCompat.checkSelfPermission(HeartBeatDialogActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                    mStrDeviceID = tm.getDeviceId();
                }
                //获取deviceName							(String)
                mStrDeviceName = tm.getNetworkOperatorName();
                // The deviceName that is sent is the network operator name. The phone's model and
                // OS version are added separately in login.
                login(mStrUsername, mStrPassword, mStrDeviceID, mStrDeviceName);
            }

        });

    }

    /**
     * 登录
     *
     * @param username    用户名
     * @param password    密码(登录的密码)
     * @param deviceID    deivceID
     * @param deviceName  deviceName
     */
    public void login(String username, String password, String deviceID, String deviceName) {
        mDeviceType = DEVICETYPE.DEVICETYPE_ANDROID;

        mProgress = BaseHelper.showProgress(HeartBeatDialogActivity.this, null, "", false, false);

        String clientVersion = Tool.getVerName(HeartBeatDialogActivity.this);
        String deviceVersion = Build.VERSION.RELEASE;
        // Manufacturer and model are joined by two spaces; for example, "M" and "N" give "M  N".
        String deviceModel   = Build.MANUFACTURER + "  " + Build.MODEL;

        // mStrVerifyCode is always "0", since nothing in this class changes it. The owner id comes
        // from Control's owner info, and mHandlerLogin receives the reply.
        Control.getControl().getUserService().login(HeartBeatDialogActivity.this, mHandlerLogin, username, password,
                deviceID, deviceName, mDeviceType, mStrVerifyCode, clientVersion, deviceVersion, deviceModel,
                Control.getControl().getOwnerInfo().getOwnerId());
    }

    private Handler mHandlerLogin = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle resultBundle = msg.getData();
            // The progress dialog is closed before the message code is checked, so it closes on
            // every reply.
            BaseHelper.closeProgress(mProgress);
            String response = resultBundle.getString("response", "");
            switch (msg.what) {
                // 登录成功
                case 1:
                    // isSuccess defaults to false, so a reply without that key counts as a failure
                    // and shows its response. Codes other than 1 and 2 are ignored.
                    Boolean isSuccess = resultBundle.getBoolean("isSuccess", false);
                    if (!isSuccess) {
                        Tool.showToast(response);
                    }
                    break;
                // exception的友好提示
                case 2:
                    Tool.showToast(response);
            }
        }
    };
}
