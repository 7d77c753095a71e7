/*
 * Activity that hosts a UserProfileFragment in account_management_ll and keeps further fragments
 * on the fragment back stack. The back arrow shows a save/discard/cancel popup when the profile
 * fragment is on top and has edits, and otherwise goes through onBackPressed, which pops one
 * back-stack entry or finishes. Role and unit picks from RoleDefinitionFragment and
 * RelatedUnitFragment are passed to mAddPositionFragment and then popped. mView is kept so the
 * popup can dim the whole layout and restore it on dismiss.
 */
package com.syrevel.retailplus.setup;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.InvitePosition;
import com.syrevel.bo.entitys.InviteRole;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.contacts.RelatedUnitFragment;
import com.syrevel.retailplus.contacts.RoleDefinitionFragment;
import com.syrevel.util.ExitApplication;
import com.syrevel.widget.MainTitlebar;
import com.syrevel.widget.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 更改用户信息
 */
public class UserProfileActivity extends BaseAdapterActivity implements ActivityInterface, RelatedUnitFragment.OnCallbakUnitFragment,
        RoleDefinitionFragment.OnCallbakRoleFragment {

    private UserProfileFragment mUserProfileFragment;

    public MainTitlebar mainTitlebar;
    /**
     * onSelected and onSelectedUnit call this field directly, so it must be set before a role or
     * unit is picked.
     */
    public AddPositionFragment mAddPositionFragment;
    private View mView;

    @Override
    protected void onResume() {
        super.onResume();
        // 如果应用程序需要退出
        if (ExitApplication.getInstance().isExit() == true) {
            // 退出该界面
            this.finish();
        } else {
            // 保存最近访问的界面
            Control.getControl().setCurrentActivity(getClass());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Inflated with a null root and kept in mView, which findView searches and the popup dims.
        mView = getLayoutInflater().inflate(R.layout.user_profile, null);
        setContentView(mView);
        findView();
        initData();
        addAction();
        // The slide-in here is mirrored by the slide-out in finish.
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void onBackPressed() {
        // Example: with one fragment stacked over the profile, the first back pops it and the
        // second finishes the activity.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            UserProfileActivity.this.finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void findView() {
        mainTitlebar = (MainTitlebar) mView.findViewById(R.id.user_profile_titlebar);
        mainTitlebar.getmTxtCenter().setText(R.string.user_profile);
    }

    @Override
    public void addAction() {
        mainTitlebar.getmImgViewBack().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // findFragmentById returns the fragment currently in the container, so the popup
                // appears only when the profile fragment is on top and reports edits.
                if (null!=mUserProfileFragment&&mUserProfileFragment.ismIsEdited() && getFragmentManager().findFragmentById(R.id.account_management_ll) == mUserProfileFragment) {
                    initClearWindow();
                    popupWindowClear.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The user passed in the Intent extra "userDetailInfo" is shown; without it, the current
        // user from Control is used.
        UserDetailInfo userDetailInfo = (UserDetailInfo) getIntent().getSerializableExtra("userDetailInfo");
        if (userDetailInfo == null) {
            userDetailInfo = Control.getControl().getmUserDeatilInfo();
        }
        mainTitlebar.setmActivity(this);
        android.app.FragmentManager fm = getFragmentManager();
        // After recreation the fragment manager has restored the tagged fragment, so it is reused
        // instead of adding a second copy.
        mUserProfileFragment = (UserProfileFragment) fm.findFragmentByTag(UserProfileFragment.class.getName());
        if (mUserProfileFragment != null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        mUserProfileFragment = new UserProfileFragment(userDetailInfo);
        ft.add(R.id.account_management_ll, mUserProfileFragment, UserProfileFragment.class.getName());
        ft.commitAllowingStateLoss();
    }

    public View getmView() {
        return mView;
    }

    //用户资料信息编辑界面返回的弹出清空框
    private PopupWindow popupWindowClear;

    //用户资料信息编辑界面返回的弹出清空框
    public void initClearWindow() {
        // The layout is dimmed to half opacity; the dismiss listener and popupWindowClearDismiss
        // both restore full opacity.
        mView.setAlpha(0.5f);

        String label = getResources().getString(R.string.save_change_before_exit);
        // Entry i of the label list goes with entry i of the listener list: 0 saves, 1 discards
        // and goes back, 2 cancels.
        List<String> dataList = new ArrayList<>();
        dataList.add(0, getResources().getString(R.string.user_profile_save));
        dataList.add(1, getResources().getString(R.string.user_profile_not_save));
        dataList.add(2, getResources().getString(R.string.quit_enterprise_cancel));
        List<OnClickListener> onClickListenerList = new ArrayList<>();
        onClickListenerList.add(0, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This option only calls saveData; the popup is not dismissed in this listener.
                mUserProfileFragment.saveData();
            }
        });
        onClickListenerList.add(1, new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindowClearDismiss();
                // Dismissing first restores the layout; with an empty back stack, onBackPressed
                // then finishes the activity.
                onBackPressed();
            }
        });
        onClickListenerList.add(2, new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindowClearDismiss();
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ReminderDialog reminderDialog = new ReminderDialog(this, label, dataList, onClickListenerList, metrics);
        // A new popup is built each time the back arrow finds unsaved edits.
        popupWindowClear = reminderDialog.initPopupView(this);
        popupWindowClear.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                mView.setAlpha(1f);
            }
        });
    }

    public void popupWindowClearDismiss() {
        // popupWindowClear is only set by initClearWindow, so this must not be called before that
        // has run.
        if (popupWindowClear.isShowing()) {
            popupWindowClear.dismiss();
            mView.setAlpha(1f);
        }

    }

    @Override
    public void onSelected(InviteRole inviteRole) {
        // The pick is passed on first, then onBackPressed pops the picker fragment off the back
        // stack.
        mAddPositionFragment.onSelected(inviteRole);
        onBackPressed();
    }

    @Override
    public void onSelectedUnit(InvitePosition invitePosition) {
        mAddPositionFragment.onSelectedUnit(invitePosition);
        onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
    }
}
