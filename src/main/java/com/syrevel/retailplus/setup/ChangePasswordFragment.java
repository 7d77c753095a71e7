/*
 * Changes the login password. The old password is checked against the copy stored in the user-info
 * preferences, the new one must match its repeat and pass Tool.isValidPassword, and then the user
 * service is asked to change it. The done button in the title bar starts gray with no listener and
 * becomes active only after the repeat field is edited; each failure path turns it gray and
 * removes the listener again. On success pwdHandler writes the new password to the preferences, to
 * the offline login cache when auto-login is on, and to Control, then leaves the screen.
 */
package com.syrevel.retailplus.setup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.UsernameCacheService;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.InputMethodUtil;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;

/**
 * 改变密码
 */
public class ChangePasswordFragment extends Fragment{
    private EditText change_password_ext_old_password,change_password_ext_new_password,change_password_ext_new_repeat_password;
    private ImageView change_password_iv_show_visible;
    private MainTitlebar mainTitlebar;
    private FragmentTransaction fragmentTransaction;
    private String mSavePassword;
    private SharedPreferences sharedPreferences;
    private ProgressDialog mProgress;
    private String repeatPwd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_password,container,false);
        sharedPreferences = getActivity().getSharedPreferences(SharedPreferencesUtil.sUserinfo,Context.MODE_PRIVATE);
        // Read once when the view is built; the old-password check below compares against this
        // value, not against the server.
        mSavePassword = sharedPreferences.getString("password","");
        change_password_ext_old_password = (EditText)view.findViewById(R.id.change_password_ext_old_password);
        change_password_ext_new_password = (EditText)view.findViewById(R.id.change_password_ext_new_password);
        change_password_ext_new_repeat_password = (EditText)view.findViewById(R.id.change_password_ext_new_repeat_password);
        change_password_iv_show_visible = (ImageView)view.findViewById(R.id.change_password_iv_show_visible);
         TextView hint = (TextView) view.findViewById(R.id.hint_tv);
        mainTitlebar = (MainTitlebar)view.findViewById(R.id.title);
        mainTitlebar.getmTxtCenter().setText(R.string.Change_Password);
        mainTitlebar.getTextViewRight().setText(R.string.call_done);
        mainTitlebar.getTextViewRight().setBackgroundResource(R.drawable.bg_shape_gray);
        // There is no listener until the repeat field changes, so tapping done does nothing at
        // first.
        mainTitlebar.getTextViewRight().setOnClickListener(null);
        mainTitlebar.getTextViewRight().setVisibility(View.VISIBLE);
        setListener();
        // The hint under the fields depends on the owner's complexity setting; when it is on, the
        // owner's password length is formatted into the rule text.
        if (Control.getControl().getOwnerInfo().isComplexity()) {
            change_password_ext_new_password.setHint(getString(R.string.new_password));
            hint.setText(String.format(getString(R.string.complexity_new_password),
                    Control.getControl().getOwnerInfo().getPassWordLenght()));
        } else {
            change_password_ext_new_password.setHint(getString(R.string.change_password_new_password));
            hint.setText(getString(R.string.change_pwd_rule));
        }
        return view;
    }

    private void setListener() {
        mainTitlebar.getmImgViewBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtil.forceHideInputMethod(getActivity(),change_password_ext_old_password);
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       // Read once when the activity is created and passed to the password rule check on each
       // attempt.
       final String userName = Control.getControl().getmUserDeatilInfo().getUserAccount();
        change_password_ext_new_repeat_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Any edit of the repeat field, including clearing it, turns done green and installs a
            // fresh click listener in place of the previous one.
            @Override
            public void afterTextChanged(Editable s) {
                mainTitlebar.getTextViewRight().setBackgroundResource(R.drawable.bg_shape_green);
                mainTitlebar.getTextViewRight().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodUtil.forceHideInputMethod(getActivity(),change_password_ext_old_password);
                        String oldPwd = change_password_ext_old_password.getText().toString();
                        String newPwd = change_password_ext_new_password.getText().toString();
                        repeatPwd = change_password_ext_new_repeat_password.getText().toString();

                        // Checks run in order. A wrong old password clears all three fields, a
                        // mismatched repeat clears only the two new ones, and a rule failure from
                        // Tool.isValidPassword sends nothing.
                        if(!mSavePassword.equals(oldPwd)){
                            change_password_ext_old_password.setText(null);
                            change_password_ext_new_password.setText(null);
                            change_password_ext_new_repeat_password.setText(null);
                            // These lines must follow the setText calls. Clearing the repeat field
                            // fires afterTextChanged, which turns done green again, and only these
                            // later calls leave it gray and inert.
                            mainTitlebar.getTextViewRight().setBackgroundResource(R.drawable.bg_shape_gray);
                            mainTitlebar.getTextViewRight().setOnClickListener(null);
                            Tool.showToast(R.string.old_passowrd_is_wrong);
                        }else if(!newPwd.equals(repeatPwd)){
                            change_password_ext_new_password.setText(null);
                            change_password_ext_new_repeat_password.setText(null);
                            mainTitlebar.getTextViewRight().setBackgroundResource(R.drawable.bg_shape_gray);
                            mainTitlebar.getTextViewRight().setOnClickListener(null);
                            Tool.showToast(R.string.repeat_passowrd_is_different);
                        }else if(Tool.isValidPassword(getActivity(),newPwd,userName)){
                            mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
                            // The progress dialog is not cancellable and stays until pwdHandler
                            // receives a reply.
                            Control.getControl().getUserService().changePWD(getActivity(),pwdHandler,oldPwd,newPwd);
                        }
                    }
                });
            }
        });
        // Holding the eye icon shows all three fields as plain text, and lifting the finger masks
        // them again; returning true keeps the touch events for this listener.
        change_password_iv_show_visible.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        change_password_ext_old_password.setInputType(InputType.TYPE_CLASS_TEXT);
                        change_password_ext_new_password.setInputType(InputType.TYPE_CLASS_TEXT);
                        change_password_ext_new_repeat_password.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case MotionEvent.ACTION_UP:
                        change_password_ext_old_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        change_password_ext_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        change_password_ext_new_repeat_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                }
                return true;
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Handles the change reply after closing the progress dialog. What 1 is success, what 2
     * carries the failure text under response, and what 3 carries it under errorDesc.
     */
    private Handler pwdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            switch (msg.what) {
            case 1: //成功
                Tool.showToast(R.string.success);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // repeatPwd equals the new password here because the request is only sent after
                // the two fields match.
                editor.putString("password",repeatPwd);
                editor.commit();
                // This local shadows the field and reads the separate login-protection
                // preferences, where the auto-login flag is kept.
                SharedPreferences sharedPreferences = getActivity()
                        .getSharedPreferences(SharedPreferencesUtil.sLoginProtection, Context.MODE_PRIVATE);
                // 自动登录标识
                boolean isauto = sharedPreferences.getBoolean("autologin", false);
                // With auto-login on, the offline login data is updated through
                // SharedPreferencesUtil. The cached entry for this account is also saved with
                // Tool.getSystemDate(), the owner id and the new password.
                if (isauto) {
                    SharedPreferencesUtil.changeOfflineLoginData(getActivity(), true);
                    UsernameCacheService.getInstance(getActivity()).save(Control.getControl().getmUserDeatilInfo().getUserAccount(),
                            Tool.getSystemDate(),
                            Control.getControl().getOwnerInfo().getOwnerId(), repeatPwd);
                }
                Control.getControl().setPassword(repeatPwd);
                getActivity().onBackPressed();
                break;
            case 2: //失败
                Bundle bundle = msg.getData();
                String failReason = bundle.getString("response", "");
                // On failure the old password stays filled in, so the user only retypes the new
                // pair. Clearing the repeat field re-enables done through the watcher, so the gray
                // state is set afterwards.
                change_password_ext_new_password.setText(null);
                change_password_ext_new_repeat_password.setText(null);
                mainTitlebar.getTextViewRight().setBackgroundResource(R.drawable.bg_shape_gray);
                mainTitlebar.getTextViewRight().setOnClickListener(null);
                Tool.showToast(failReason);
                break;
            case 3: {
                bundle = msg.getData();
                failReason = bundle.getString("errorDesc", "");
                change_password_ext_new_password.setText(null);
                change_password_ext_new_repeat_password.setText(null);
                mainTitlebar.getTextViewRight().setBackgroundResource(R.drawable.bg_shape_gray);
                mainTitlebar.getTextViewRight().setOnClickListener(null);
                Tool.showToast(failReason);
                break;
            }

            }
        }
    };
}
