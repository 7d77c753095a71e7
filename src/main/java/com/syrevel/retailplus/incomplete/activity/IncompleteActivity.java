/*
 * Shows two tabbed lists of exchange items and, for users with a specific maintenance right, a
 * button that opens the application screen. onCreate calls findView, initData and addAction in
 * that order. initData builds one ExchangeListFragment per tab, distinguished by the "type"
 * argument, and shows the first tab. Tab clicks restyle both tab labels and call switchFragment.
 * switchFragment adds each fragment once, then only hides and shows them, tracking the visible one
 * in currentFragment.
 */
package com.syrevel.retailplus.incomplete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvovio.util.SingleClick;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.fragment.ExchangeListFragment;
import com.syrevel.util.Tool;

public class IncompleteActivity extends BaseAdapterActivity implements ActivityInterface, View.OnClickListener {
    private View mnt_act_main_iv_back;
    private View mnt_act_main_tv_apply;
    private TextView left_tv;
    private TextView right_tv;
    private ExchangeListFragment fragment1;
    private ExchangeListFragment fragment2;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_complete);
        // findView has to run first, because initData and addAction both use the views it looks
        // up.
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }


    @Override
    public void findView() {
        mnt_act_main_iv_back =  findViewById(R.id.mnt_act_main_iv_back);
        mnt_act_main_tv_apply =  findViewById(R.id.mnt_act_main_tv_apply);

        left_tv = findViewById(R.id.left_tv);
        right_tv = findViewById(R.id.right_tv);
    }

    @Override
    public void initData() {
        // The apply button is shown only when Tool.haveAuth accepts the rights from Control for
        // the flag 4194304L. Otherwise it is GONE, so it takes no layout space.
        if(Tool.haveAuth(Control.getControl().getMntRights(), 4194304L)){
            mnt_act_main_tv_apply.setVisibility(View.VISIBLE);
        } else {
            mnt_act_main_tv_apply.setVisibility(View.GONE);
        }

        // Both tabs use the same fragment class and differ only in the "type" argument (1 or 2).
        // The restore loop below depends on that argument to tell them apart.
        fragment1 = new ExchangeListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type",1);
        fragment1.setArguments(bundle1);

        fragment2 = new ExchangeListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type",2);
        fragment2.setArguments(bundle2);
        // A recreated screen takes back its restored tabs, told apart by "type", instead of adding new ones beside them.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof ExchangeListFragment && restored.getArguments() != null) {
                if (restored.getArguments().getInt("type") == 1) fragment1 = (ExchangeListFragment) restored; else fragment2 = (ExchangeListFragment) restored;
                if (!restored.isHidden()) currentFragment = restored;
            }
        }

        // The screen always opens on the first tab, and the transaction from switchFragment is
        // committed here. After recreation, currentFragment already points at the restored visible
        // tab, so switchFragment hides that tab and shows fragment1.
        switchFragment(fragment1).commit();
    }

    @Override
    public void addAction() {
        mnt_act_main_iv_back.setOnClickListener(this);
        mnt_act_main_tv_apply.setOnClickListener(this);

        left_tv.setOnClickListener(this);
        right_tv.setOnClickListener(this);
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mnt_act_main_iv_back:
                finish();
                overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
                break;
            case R.id.mnt_act_main_tv_apply:
                startActivity(new Intent(this, IncompleteApplyActivity.class));
                break;
            // Selecting the left tab turns it orange and greys out the right tab. The right_tv
            // case mirrors these drawables and colours, so both cases must be changed together.
            case R.id.left_tv:
                left_tv.setBackgroundResource(R.drawable.bg_incomplete_left2);
                right_tv.setBackgroundResource(R.drawable.bg_incomplete_right1);

                left_tv.setTextColor(getResources().getColor(R.color.orange));
                right_tv.setTextColor(getResources().getColor(R.color.second_gray));

                switchFragment(fragment1).commit();
                break;
            case R.id.right_tv:
                left_tv.setBackgroundResource(R.drawable.bg_incomplete_left1);
                right_tv.setBackgroundResource(R.drawable.bg_incomplete_right2);

                left_tv.setTextColor(getResources().getColor(R.color.second_gray));
                right_tv.setTextColor(getResources().getColor(R.color.blue_3c85d9));

                switchFragment(fragment2).commit();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns an uncommitted transaction, so every caller must call commit. Each fragment is added
     * once and afterwards only hidden or shown, so it keeps its state across tab switches. Both
     * fragments are added under the same tag, the class name, so the tag cannot tell them apart.
     */
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(!targetFragment.isAdded()){
            // 第一次使用switchFragment()时currentFragment为null，所以要判断一下
            if(currentFragment != null){
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.frame_layout, targetFragment, targetFragment.getClass().getName());
        }
        else{
            transaction.hide(currentFragment)
                    .show(targetFragment);
        }
        // currentFragment is updated before the caller commits, so the next switch hides the
        // fragment that was just made visible.
        currentFragment = targetFragment;
        return transaction;
    }


}
