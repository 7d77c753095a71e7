/*
 * Binds a new email address in two steps. The send button checks the typed address locally and
 * asks the user service to mail a verification code for the change-bound-mail certificate type;
 * the verify button submits the typed code. Results come back through Handlers: mHandler toasts
 * the send outcome, and verifyHandler closes the progress dialog and, on success, stores newEmail
 * in the in-memory user details and leaves the page. While a code is pending, a Timer thread
 * counts down on the send button, and its ticks reach the UI only through handler on the main
 * thread.
 */
package com.syrevel.retailplus.setup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.syrevel.bo.Control;
import com.syrevel.bo.enums.CERTDEVICETYPE;
import com.syrevel.bo.enums.CERTTYPE;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.InputMethodUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定邮箱界面
 */

public class EMailActivity extends BaseActivity implements ActivityInterface {

    private MainTitlebar mainTitlebar; //顶部的title
    private EditText bind_changing_email_et_address; //输入邮箱的文本框
    private Button bind_changing_email_btn_send; //发送验证码
    private Button changing_bind_email_btn_verity; //验证按钮
    private EditText bind_email_et_address_identity_code; //输入验证码的文本框
    private ProgressDialog mProgress; //进度条

    private Timer mTimer; //计时器
    private String mBtnText; //更换显示的内容
    /**
     * Holds the trimmed text read at the most recent send click, whether or not it passed the
     * checks; verifyHandler saves this value, not the box's current text.
     */
    private String newEmail;
    /**
     * Kept so showGetCode can give the button back the same send logic after a countdown ends.
     */
    private View.OnClickListener mSendListener; //发送验证码的点击事件

    /**
     * Result of requestIdCert: 1 with isSuccess true means the code was sent; 1 with isSuccess
     * false, and 2, carry the server text under the "response" key.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.getData().getBoolean("isSuccess", false)) {
                        Tool.showToast(R.string.verification_code_is_sent);
                    } else {
                        Tool.showToast(msg.getData().getString("response", ""));
                    }
                    break;

                case 2:
                    String response = msg.getData().getString("response", "");
                    Tool.showToast(response);
                    break;
            }

        }
    };

    /**
     * Created on the main thread, so it runs the timer's messages there: 4 shows mBtnText, which
     * the timer thread prepares just before sending, and 5 ends the countdown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    bind_changing_email_btn_send.setText(mBtnText);
                    break;

                case 5:
                    showGetCode();
                    break;
            }

        }
    };

    /**
     * Closes the progress dialog before looking at the result, so the dialog never stays open
     * whatever code arrives.
     */
    private Handler verifyHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            BaseHelper.closeProgress(mProgress);
            switch (msg.what) {
                case 1:
                    // The user details may be absent; then the email is not cached, but the page
                    // still closes.
                    if (Control.getControl().getmUserDeatilInfo() != null){
                        Control.getControl().getmUserDeatilInfo().setUserEmail(newEmail); //保存邮箱到内存中
                    }
                    onBackPressed();
                    break;

                case 2:
                    String response = msg.getData().getString("response", "");
                    Tool.showToast(response);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_email);

        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms,R.anim.remain);

    }

    @Override
    public void findView() {
        //获得邮箱地址组件
        bind_changing_email_et_address = (EditText) findViewById(R.id.bind_changing_email_et_address);
        //获得发送验证码按钮
        bind_changing_email_btn_send = (Button) findViewById(R.id.bind_changing_email_btn_send);
        //获取验证按钮
        changing_bind_email_btn_verity = (Button) findViewById(R.id.changing_bind_email_btn_verity);
        //获取验证码输入框
        bind_email_et_address_identity_code = (EditText) findViewById(R.id.bind_email_et_address_identity_code);
        //获得顶部title
        mainTitlebar = (MainTitlebar) findViewById(R.id.title);
    }

    @Override
    public void initData() {
        //设置标题
        mainTitlebar.getmTxtCenter().setText(R.string.changing_email_binding);
    }

    @Override
    public void addAction() {
        //发送邮箱验证码点击事件
        bind_changing_email_btn_send.setOnClickListener(mSendListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons hide the keyboard tied to the address box before acting.
                InputMethodUtil.forceHideInputMethod(EMailActivity.this,bind_changing_email_et_address);
                //获取用户输入的新邮箱
                newEmail = bind_changing_email_et_address.getText().toString().trim();
                // An empty box is ignored without any message; otherwise the format check below
                // only needs '@' and '.' somewhere, so "a.b@c" passes.
                if (!newEmail.equals("")){
                    //本地验证邮箱格式
                    if (newEmail.contains("@") && newEmail.contains(".")){
                        // Sending is refused only when the address equals the one already cached;
                        // with no cached details, any address that passes the format check is
                        // sent.
                        if (Control.getControl().getmUserDeatilInfo() == null || !newEmail.equals(Control.getControl().getmUserDeatilInfo().getUserEmail())){
                            showSendAgain();
                        }else {
                            Tool.showToast(R.string.email_exit);
                        }
                    }else {
                        Tool.showToast(R.string.email_format_is_error);
                    }

                }


            }
        });

        //验证验证码的点击事件
        changing_bind_email_btn_verity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtil.forceHideInputMethod(EMailActivity.this,bind_changing_email_et_address);
                //获取输入框中的内容
                String identity_code = bind_email_et_address_identity_code.getText().toString().trim();
                // An empty code does nothing, so no progress dialog is shown.
                if (!identity_code.equals("")){
                    //弹出进度框
                    mProgress = BaseHelper.showProgress(EMailActivity.this, null, "", false, false);
                    //验证验证码
                    Control.getControl().getUserService().verifyIdCert(EMailActivity.this, verifyHandler,identity_code, CERTTYPE.CERTTYPE_CHGBOUNDMAIL.getnInt());

                }
            }
        });

        //返回点击事件
        mainTitlebar.getmImgViewBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 计时验证码
     */
    public void showSendAgain() {

        //请求验证码
        Control.getControl().getUserService().requestIdCert(EMailActivity.this, mHandler, newEmail, CERTDEVICETYPE.CERTDEVICETYPE_EMAIL.getnInt(), CERTTYPE.CERTTYPE_CHGBOUNDMAIL.getnInt(), Control.getControl().getOwnerInfo().getOwnerId());

        //设置发送验证码按钮背景
        bind_changing_email_btn_send.setBackgroundResource(R.drawable.btn_selt_send);
        //设置不能点击
        bind_changing_email_btn_send.setClickable(false);

        // Clickable was set false just above, so repeat sends are blocked until showGetCode
        // installs a listener again; each send creates a new Timer held in mTimer.
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            // 4 * 15 - 1 = 59: the first tick runs at once and shows "(59)", one tick per second
            // counts down to "(0)", and the sixty-first tick cancels the timer and sends 5, about
            // 60 seconds after the click.
            int i = 4 * 15 - 1; // 倒计时秒数
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                if (i >= 0) {
                    mBtnText = getResources().getString(R.string.send_again) + "(" + i + ")";
                    message.what = 4;
                    handler.sendMessage(message);
                    i--;
                } else {
                    // Cancelling from inside the task still lets this run finish, so message 5 is
                    // still sent.
                    mTimer.cancel();
                    message.what = 5;
                    handler.sendMessage(message);
                }
            }
        };
        mTimer.schedule(task, 0, 1000); // 立即启动任务，每1s执行一次
    }

    /**
     * The new listener runs the original send listener, so later sends re-read and re-check
     * the input. setOnClickListener also makes the button
     * clickable again after setClickable(false).
     */
    private void showGetCode() {
        //设置发送验证码按钮背景
        bind_changing_email_btn_send.setBackgroundResource(R.drawable.btn_selt_send);
        //按钮显示为获取验证码
        bind_changing_email_btn_send.setText(R.string.bound_email_with_send);
        bind_changing_email_btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSendListener.onClick(v);
            }
        });
    }

    /**
     * 结束计时器，让获取验证码显示效果
     */
    @Override
    public void onStop() {
        // Once a countdown has started, mTimer stays set, so this and every later onStop stop the
        // ticks and restore the send button, leaving no countdown running while the page is
        // hidden.
        if(mTimer != null){
            mTimer.cancel();
            showGetCode();
        }
        super.onStop();
    }
}
