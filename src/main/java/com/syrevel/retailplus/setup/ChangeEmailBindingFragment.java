/*
 * Lets the user replace the bound email address in two steps. The send button checks the typed
 * address and asks the user service to send a code to it, and the verify button submits the typed
 * code for the change-bound-mail certificate type. After a send request, a Timer counts down on a
 * background thread and posts each tick to a Handler that relabels the send button and then
 * re-enables it. Replies to the send request arrive on mHandler. Replies to verification arrive on
 * verifyHanlder, which closes the progress dialog and leaves the screen on success.
 */
package com.syrevel.retailplus.setup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.syrevel.bo.Control;
import com.syrevel.bo.enums.CERTDEVICETYPE;
import com.syrevel.bo.enums.CERTTYPE;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.InputMethodUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改邮箱绑定界面
 */
public class ChangeEmailBindingFragment extends Fragment implements ActivityInterface{
    private View rootView;
    private EditText bind_changing_email_et_address;
    private Button bind_changing_email_btn_send,changing_bind_email_btn_verity;
    private String mBtnText;
    private  EditText bind_email_et_address_identity_code;
    private MainTitlebar mainTitlebar;
    private FragmentTransaction transaction;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The three setup calls run in this order because findView fills the view fields that
        // addAction then attaches listeners to.
        rootView = inflater.inflate(R.layout.change_email_binding, container,false);
        findView();
        initData();
        addAction();
        return rootView;
    }


    @Override
    public void findView() {
        bind_changing_email_et_address = (EditText) rootView.findViewById(R.id.bind_changing_email_et_address);
        bind_changing_email_btn_send = (Button) rootView.findViewById(R.id.bind_changing_email_btn_send);
        changing_bind_email_btn_verity = (Button) rootView.findViewById(R.id.changing_bind_email_btn_verity);
        bind_email_et_address_identity_code = (EditText)rootView.findViewById(R.id.bind_email_et_address_identity_code);
        mainTitlebar = (MainTitlebar)rootView.findViewById(R.id.title);
        mainTitlebar.getmTxtCenter().setText(R.string.changing_email_binding);
    }

    @Override
    public void initData() {

    }

    /**
     * Set by the send listener and read later by showSendAgain, so the request goes to the address
     * that passed the checks.
     */
    private String newEmail;
    @Override
    public void addAction() {
        bind_changing_email_btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtil.forceHideInputMethod(getActivity(),bind_changing_email_et_address);

                newEmail = bind_changing_email_et_address.getText().toString();
                // An empty address does nothing and shows no message. Otherwise the address must
                // contain both '@' and '.', and must differ from the user's current email, before
                // a code is requested.
                if(newEmail != null && !newEmail.equals("")) {
                    if(newEmail.contains("@")&& newEmail.contains(".") ){
                        if(newEmail.equals(Control.getControl().getmUserDeatilInfo().getUserEmail())){
                            Tool.showToast(R.string.email_exit);
                        }else{
                            showSendAgain();
                        }
                    }else{
                        Tool.showToast(R.string.email_format_is_error);
                    }
                }
            }
        });
        changing_bind_email_btn_verity.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                InputMethodUtil.forceHideInputMethod(getActivity(),bind_changing_email_et_address);
               String strVerificationCode = bind_email_et_address_identity_code.getText().toString();
                transaction = getFragmentManager().beginTransaction();
                // An empty code sends nothing. Otherwise a non-cancellable progress dialog stays
                // up until verifyHanlder closes it on the reply.
                if(strVerificationCode != null && !strVerificationCode.equals("")){
                    mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
                    Control.getControl().getUserService().verifyIdCert(
                            getActivity(),verifyHanlder,strVerificationCode,
                            CERTTYPE.CERTTYPE_CHGBOUNDMAIL.getnInt()
                    );
                }



            }
        });
        mainTitlebar.getmImgViewBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    private Timer mTimer;
    /**
     * The timer task's view updates go through this Handler. What 4 copies the countdown label
     * held in mBtnText onto the button, and what 5 restores the send button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           switch (msg.what) {
                case 4:
                    bind_changing_email_btn_send.setText(mBtnText);
                    break;
                case 5:
                    showGetCode();
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Reply to the code request: what 1 toasts the sent message when the bundle's isSuccess flag
     * is true and otherwise the server response text; what 2 toasts the response text.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if (msg.getData().getBoolean("isSuccess", false)) {
                        Tool.showToast(R.string.verification_code_is_sent);
                    } else {
                        Tool.showToast(msg.getData().getString("response", ""));
                    }
                    break;
                case 2:
                    String string = msg.getData().getString("response", "");
                    Tool.showToast(string);
                    break;
            }
        }
    };
    /**
     * Starts the code request and, without waiting for its reply, makes the send button
     * unclickable and begins the countdown.
     */
    public  void showSendAgain(){
        Control.getControl().getUserService().requestIdCert(getActivity(),mHandler,
                newEmail,
                CERTDEVICETYPE.CERTDEVICETYPE_EMAIL.getnInt(),
                CERTTYPE.CERTTYPE_CHGBOUNDMAIL.getnInt(),
                Control.getControl().getOwnerInfo().getOwnerId());
        bind_changing_email_btn_send.setBackgroundResource(R.drawable.btn_selt_send);
        bind_changing_email_btn_send.setClickable(false);
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            // Counts 59 down to 0 at one tick per second, starting at once. The label shows 59
            // through 0 over sixty ticks, and the button comes back on the sixty-first tick, about
            // a minute later.
            int mTotalTime = 59;

            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                if (mTotalTime >= 0 ) {
                    // When the fragment is not attached, getResources cannot be used, so the tick
                    // is skipped without lowering the count.
                    if (isAdded()) {
                        mBtnText = getResources().getString(R.string.send_again) + "(" + mTotalTime + ")";
                        msg.what = 4;
                        handler.sendMessage(msg);
                        mTotalTime--;
                    } else {
                        return;
                    }
                } else {
                    // The timer is cancelled before the restore message is posted, so no further
                    // ticks arrive after the button is reset.
                    mTimer.cancel();
                    msg.what = 5;
                    handler.sendMessage(msg);
                }
            }
        };
        mTimer.schedule(task, 0, 1000);
    }
    private  void showGetCode() {
        bind_changing_email_btn_send.setBackgroundResource(R.drawable.btn_selt_send);
        bind_changing_email_btn_send.setText(R.string.bound_email_with_send);
        // The listener set in addAction reads and checks the field again before resending.
        bind_changing_email_btn_send.setClickable(true);
    }

    @Override
    public void onStop() {
        // Stopping the screen cancels any countdown and resets the button at once, so a user who
        // comes back can request a new code.
        if(mTimer != null){
            mTimer.cancel();
            showGetCode();
        }
        super.onStop();
    }

    private Handler verifyHanlder = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog opened by the verify listener is closed for every reply,
            // including unknown codes.
            BaseHelper.closeProgress(mProgress);
            int what = msg.what;
            switch (what) {
                case 1: //验证成功
                    // On success the screen is left only if the fragment is still attached to an
                    // activity.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                    break;
                case 2:
                    Bundle bundle = msg.getData();
                    String string = bundle.getString("response","");
                    Tool.showToast(string);
                    break;
                default:
                    break;
            }
        }
    };
    private ProgressDialog mProgress;
}
