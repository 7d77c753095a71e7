/*
 * Shows the account-security page: user code, account, work email, whether login protection is on,
 * and an auto-login toggle kept in SharedPreferences. All setup runs from onCreateView, because
 * findView reads mViewRoot, which is set there. Tapping a row either checks the password before
 * opening email binding, or hides this page and adds the change-password or login-protection page
 * to the activity's container. The activity's onBackPressed later reverses those steps. The
 * login-protection label is refreshed in onHiddenChanged and the email in onResume, since this
 * page is hidden and shown again rather than rebuilt.
 */
package com.syrevel.retailplus.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.UsernameCacheService;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.CheckPasswordDialog;
import com.syrevel.widget.CustomerAlertDialog;
import com.syrevel.widget.MainTitlebar;

/**
 * @ClassName: AccountSecurityFragment
 * @Description:帐号安全界面
 */
public class AccountSecurityFragment extends Fragment implements ActivityInterface {

    private TextView mTxtRetailPlusId, mTxtBoundMobile, mTxtLoginProtection;

    private MainTitlebar mMainTitlebar;

    private View mViewRoot;

    private ImageView mImgviewSavePassword;
    private SharedPreferences preferences;
    private boolean mIsAutoLogin;
    private RelativeLayout mRelalayoutBoundEmail, mRelalayoutChangePwd, mRelalayoutLoginpro;
    private TextView tv_security_account_workemail;
    private CheckPasswordDialog checkPasswordDialog;
    /**
     * A static reference to the most recently opened login-protection page, replaced on each tap
     * of that row.
     */
    public static LoginProtectionFragment mLoginProtectionFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewRoot = inflater.inflate(R.layout.account_security, container, false);
        findView();
        initData();
        addAction();
        return mViewRoot;
    }

    @Override
    public void findView() {
        mTxtRetailPlusId = (TextView) mViewRoot.findViewById(R.id.account_security_txv_retail_plus_id);
        mTxtBoundMobile = (TextView) mViewRoot.findViewById(R.id.account_security_txt_bound_mobile);
        mImgviewSavePassword = (ImageView) mViewRoot.findViewById(R.id.account_security_imgview_savepassword);
        mTxtLoginProtection = (TextView) mViewRoot.findViewById(R.id.account_security_txt_login_protection);
        mMainTitlebar = (MainTitlebar) mViewRoot.findViewById(R.id.title);
        mRelalayoutBoundEmail = (RelativeLayout) mViewRoot.findViewById(R.id.account_security_relalayout_boundemail);
        mRelalayoutChangePwd = (RelativeLayout) mViewRoot.findViewById(R.id.account_security_relalayout_password);
        mRelalayoutLoginpro = (RelativeLayout) mViewRoot.findViewById(R.id.account_security_relalayout_login_protection);
        tv_security_account_workemail = (TextView) mViewRoot.findViewById(R.id.tv_security_account_workemail);
    }

    @Override
    public void initData() {
        // Opens the login-protection preferences file, which holds the autologin flag read here
        // and written by the toggle.
        preferences = getActivity().getSharedPreferences(SharedPreferencesUtil.sLoginProtection, Context.MODE_PRIVATE);
        boolean isLoginProtection = Control.getControl().getmUserDeatilInfo().isIsLoginProtection();
        if (isLoginProtection) {
            mTxtLoginProtection.setVisibility(View.VISIBLE);
        } else {
            mTxtLoginProtection.setVisibility(View.INVISIBLE);
        }
        // When no value has been saved yet, auto-login counts as on.
        mIsAutoLogin = preferences.getBoolean("autologin", true);
        if (mIsAutoLogin) {
            //打开
            mImgviewSavePassword.setImageResource(R.drawable.icon_selected_setup);
        } else {
            // 关闭
            mImgviewSavePassword.setImageResource(R.drawable.icon_noselected_setup);
        }
        mTxtRetailPlusId.setText(Control.getControl().getmUserDeatilInfo().getUserCode());
        mTxtBoundMobile.setText(Control.getControl().getmUserDeatilInfo().getUserAccount());
        mMainTitlebar.getmTxtCenter().setText(R.string.account_management);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //停用登陆保护后跳转到帐号安全管理页面，文字变成不可见
        boolean isLoginProtection = Control.getControl().getmUserDeatilInfo().isIsLoginProtection();
        if (isLoginProtection) {
            mTxtLoginProtection.setVisibility(View.VISIBLE);
        } else {
            mTxtLoginProtection.setVisibility(View.INVISIBLE);
        }
    }
    private String userEmail;

    @Override
    public void onResume() {
        super.onResume();
        // The email is read again on each resume and also kept in userEmail, which is passed on to
        // BindingEMailActivity. A null or empty email leaves the label as it was.
        userEmail = Control.getControl().getmUserDeatilInfo().getUserEmail();
        if (userEmail != null && !userEmail.equals("")) {
            tv_security_account_workemail.setText(userEmail);
        }
    }

    @Override
    public void addAction() {
        // The fragment in the container is looked up once, when the view is built, and both
        // navigation handlers below hide that fragment.
        Fragment findFragmentById = getActivity().getSupportFragmentManager().findFragmentById(R.id.account_management_ll);
        mRelalayoutBoundEmail.setOnClickListener(v -> {
            // The password dialog is created on first use and then reused. Its listener is set
            // again on each tap, and the isAdded check stops a second show while it is still open.
            if (checkPasswordDialog == null) {
                checkPasswordDialog = CheckPasswordDialog.newInstance();
            }
            checkPasswordDialog.setConfirmListener((correct) -> {
                if (correct) {
                    BindingEMailActivity.start(getContext(), userEmail);
                } else {
                    CustomerAlertDialog.newInstance(getString(R.string.wrong_password_please_enter_again)).show(getChildFragmentManager(), CustomerAlertDialog.TAG);
                }
            });
            if (!checkPasswordDialog.isAdded()) checkPasswordDialog.show(getChildFragmentManager(), CheckPasswordDialog.TAG);
        });
        mRelalayoutChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v4.app.FragmentManager fm = getActivity().getSupportFragmentManager();
                android.support.v4.app.FragmentTransaction fragTransaction = fm.beginTransaction();
                fragTransaction.setCustomAnimations(R.anim.fragment_enter_from_right_500, R.anim.remain);
                // Hides this page and adds a new change-password page under the CHANGE_PASSWORD
                // tag, which the activity's onBackPressed later removes.
                fragTransaction.hide(findFragmentById);
                ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
                if (!changePasswordFragment.isAdded()) fragTransaction.add(R.id.account_management_ll, changePasswordFragment, AccountManagmentActivity.CHANGE_PASSWORD);
                fragTransaction.show(changePasswordFragment);
                fragTransaction.commitAllowingStateLoss();
            }
        });

        mRelalayoutLoginpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v4.app.FragmentManager fm = getActivity().getSupportFragmentManager();
                android.support.v4.app.FragmentTransaction fragTransaction = fm.beginTransaction();
                fragTransaction.setCustomAnimations(R.anim.fragment_enter_from_right_500, R.anim.remain);
                // The page is added under LOGIN_PROTECTION, so onBackPressed can show it again
                // once a page opened from it is removed.
                mLoginProtectionFragment = new LoginProtectionFragment();
                fragTransaction.hide(findFragmentById);
                if (!mLoginProtectionFragment.isAdded()) fragTransaction.add(R.id.account_management_ll, mLoginProtectionFragment, AccountManagmentActivity.LOGIN_PROTECTION);
                fragTransaction.show(mLoginProtectionFragment);
                fragTransaction.commitAllowingStateLoss();
            }
        });

        // 保存密码
        mImgviewSavePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                // Flipping the flag updates the offline login data and caches the account, date
                // and owner id. The stored password is the current one when auto-login is on and
                // an empty string when it is off.
                mIsAutoLogin = !mIsAutoLogin;
                SharedPreferencesUtil.changeOfflineLoginData(getActivity(), mIsAutoLogin);
                if (mIsAutoLogin) {
                    // 打开
                    mImgviewSavePassword.setImageResource(R.drawable.icon_selected_setup);
                    UsernameCacheService.getInstance(CCPApplication.getInstance()).save(Control.getControl().getmUserDeatilInfo().getUserAccount(), Tool.getSystemDate(), Control.getControl().getOwnerInfo().getOwnerId(),Control.getControl().getPassword());
                } else {
                    // 关闭
                    mImgviewSavePassword.setImageResource(R.drawable.icon_noselected_setup);
                    UsernameCacheService.getInstance(CCPApplication.getInstance()).save(Control.getControl().getmUserDeatilInfo().getUserAccount(), Tool.getSystemDate(), Control.getControl().getOwnerInfo().getOwnerId(),"");
                }
                // commit writes the flag synchronously, so it is on disk before the handler
                // returns.
                editor.putBoolean("autologin", mIsAutoLogin);
                editor.commit();
            }
        });

        mMainTitlebar.getmImgViewBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is routed through the activity's onBackPressed, which closes the activity
                // while this page is visible.
                getActivity().onBackPressed();
            }
        });
    }

}
