/*
 * Hosts the invite-a-colleague flow: a title bar plus a container that holds the content fragment,
 * with the role and unit picker fragments swapped in over it. The pickers report back through the
 * two callback interfaces. Each callback passes the choice to the content fragment and then calls
 * onBackPressed to pop back to it. onCreate runs findView, initData and addAction in that order.
 */
package com.syrevel.retailplus.contacts;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.InvitePosition;
import com.syrevel.bo.entitys.InviteRole;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ExitApplication;
import com.syrevel.widget.MainTitlebar;

public class InviteColleagueActivity extends BaseActivity implements ActivityInterface,
        RoleDefinitionFragment.OnCallbakRoleFragment, RelatedUnitFragment.OnCallbakUnitFragment {

    private MainTitlebar mMainTitlebar;
    private InviteColleagueContentFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This comes after super.onCreate but still before setContentView, the call it must
        // precede.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invite_colleague);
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
        mMainTitlebar = (MainTitlebar) findViewById(R.id.invite_colleague_titlebar);
    }

    @Override
    public void initData() {
        // The title bar is given this activity.
        mMainTitlebar.setmActivity(this);
    }

    @Override
    public void addAction() {

        // 显示内容
        showContentFragment();

        // titlebar 事件
        mMainTitlebar.getmImgViewBack().setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onSelected(InviteRole role) {
        // mFragment is set by showContentFragment during addAction. onBackPressed then pops the
        // picker off the back stack and shows the content fragment again.
        mFragment.setRole(role);
        onBackPressed();
    }

    @Override
    public void onSelectedUnit(InvitePosition unit) {
        mFragment.setmInvitePosition(unit);
        onBackPressed();
    }

    private void showContentFragment() {
        // After a restore the fragment manager may already hold the fragment under this tag;
        // reusing it avoids adding a second copy to the container.
        mFragment = (InviteColleagueContentFragment) getFragmentManager().findFragmentByTag(
                InviteColleagueContentFragment.class.getName());
        if (mFragment != null) {
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        mFragment = new InviteColleagueContentFragment();
        ft.add(R.id.invite_colleague_linlayout, mFragment, InviteColleagueContentFragment.class.getName());
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved.
        ft.commitAllowingStateLoss();
    }

}
