/*
 * Hosts ChooseRoleFragment and returns its selected role to the caller. The role goes in the
 * "Role" extra with RESULT_OK on every finish, so leaving without choosing still returns
 * RESULT_OK, with a null role.
 */
package com.zenvovio.retailplus.contacts.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.contacts.fragment.ChooseRoleFragment;
import com.syrevel.bo.entitys.InviteRole;
import com.syrevel.retailplus.R;

public class ChooseRoleAndPositionActivity extends BaseActivity implements ActivityInterface{

    private View mRootView;
    private FragmentTransaction ft;

    private ChooseRoleFragment mChooseRoleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = getLayoutInflater().inflate(R.layout.choose_roleorposition_activity,null);
        setContentView(mRootView);
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms,R.anim.remain);
    }

    @Override
    public void initData() {
        // A fragment restored into the container, as after recreation, is reused so that a second
        // copy is not added.
        Fragment existing = getFragmentManager().findFragmentById(R.id.fragment);
        if (existing instanceof ChooseRoleFragment) {
            mChooseRoleFragment = (ChooseRoleFragment) existing;
            return;
        }
        ft = getFragmentManager().beginTransaction();
        mChooseRoleFragment = new ChooseRoleFragment();
        ft.add(R.id.fragment,mChooseRoleFragment);
        // Commits even after state is saved, so this step cannot throw if it runs late.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        // The fragment field can be null if finish runs before initData, and then the role is sent
        // as null.
        InviteRole role = mChooseRoleFragment!=null?mChooseRoleFragment.getRoleSelect():null;
        Intent intent = new Intent();
        intent.putExtra("Role",role);
        // Always RESULT_OK, so the caller has to treat a null "Role" as nothing chosen.
        setResult(RESULT_OK,intent);
        super.finish();
    }

    @Override
    public void findView() {

    }

    @Override
    public void addAction() {

    }
}
