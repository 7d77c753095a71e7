/*
 * Hosts the maintenance home screen, whose two tabs each hold one fragment in a shared frame.
 * onCreate runs findView, initData and addAction in that order: findView picks the layout from the
 * user's maintenance rights and adds the fragments, then addAction wires the back button, the
 * apply button and the tab buttons. All fragment changes go through switchFragment, which hides
 * whichever fragment is tracked as current and shows or adds the target. It returns the
 * transaction uncommitted, so every caller commits it.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.retail.LanguageUtil;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.mnt.PropBookMarksInfo;
import com.zenvovio.retailplus.mnt.fragment.MaintanenceFragment;
import com.zenvovio.retailplus.mnt.fragment.OrderListFragment;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.util.TextUtil;
import com.syrevel.util.Tool;

/**
 * 保养首页
 */
public class MainActivity extends BaseActivity implements ActivityInterface {
    private TextView mTvApply;

    MaintanenceFragment fragment1;
    OrderListFragment fragment2;


    TextView left_tv, right_tv;
    View apply_view;
    private ImageView mIvBack;
    private ImageView mIvRedDot;
    private TextView storeMaintain;

    /**
     * The fragment last passed to switchFragment, which is hidden on the next switch. It is null
     * until the first switch in findView.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mnt_act_main);
        findView();
        initData();
        addAction();
        // Slides the screen in from the right. The back button plays the reverse animation when it
        // finishes the activity.
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);

        //清空所有筛选条件
        PropBookMarksInfo.getInstance().setPropList(null);
    }


    @Override
    public void findView() {
        mIvBack = (ImageView) findViewById(R.id.mnt_act_main_iv_back);
        mIvRedDot = (ImageView) findViewById(R.id.mnt_act_main_iv_red_dot);
        mTvApply = (TextView) findViewById(R.id.mnt_act_main_tv_apply);
        left_tv = findViewById(R.id.left_tv);
        right_tv = findViewById(R.id.right_tv);
        storeMaintain = findViewById(R.id.store_maintain);
        apply_view = findViewById(R.id.apply_view);
        View maintanence_tab_view = findViewById(R.id.maintanence_tab_view);

        apply_view.setVisibility(View.VISIBLE);

        // The rights value is tested against the mask 32 and the RIGHTS_MNT0018 constant. The
        // result decides whether the two-tab layout is shown at all.
        boolean show = Tool.haveAuth(Control.getControl().getMntRights(), 32L);
        boolean show2 = Tool.haveAuth(Control.getControl().getMntRights(), MTNInts.RIGHTS_MNT0018);
        //如果没有查看保养申请单和提交保养申请单的权限，直接进入店保申请
        //否则，进入保养申请列表
        if (!show && !show2) {
            storeMaintain.setVisibility(View.VISIBLE);
            maintanence_tab_view.setVisibility(View.GONE);
        } else {
            // Looks the fragment up by its class-name tag, the same tag switchFragment adds it
            // with. After recreation this reuses the instance the FragmentManager restored instead
            // of adding a second copy.
            fragment2 = (OrderListFragment) getSupportFragmentManager().findFragmentByTag(OrderListFragment.class.getName());
            if (fragment2 == null) {
                fragment2 = new OrderListFragment();
            }
            switchFragment(fragment2).commitAllowingStateLoss();

            maintanence_tab_view.setVisibility(View.VISIBLE);
            storeMaintain.setVisibility(View.GONE);
        }
        // This runs in both branches, and it runs after the order list is added. So on first
        // launch with rights, the order list is added and then hidden, and this fragment ends up
        // as currentFragment and visible.
        fragment1 = (MaintanenceFragment) getSupportFragmentManager().findFragmentByTag(MaintanenceFragment.class.getName());
        if (fragment1 == null) {
            fragment1 = new MaintanenceFragment();
        }
        switchFragment(fragment1).commitAllowingStateLoss();


    }

    @Override
    public void initData() {
        // Every path sets the label to the apply-list string resolved through LanguageUtil. The
        // owner-name check does not change the text.
        if (Control.getControl().getOwnerInfo() != null) {
            String test = Control.getControl().getOwnerInfo().getOwnerName();
            if (test != null && TextUtil.isContains(test)) {
                storeMaintain.setText(LanguageUtil.setDBString2(this, com.syrevel.rpsdk.R.string.mnt_apply_list));
            } else {
                storeMaintain.setText(LanguageUtil.setDBString2(this, com.syrevel.rpsdk.R.string.mnt_apply_list));
            }
        } else {
            storeMaintain.setText(LanguageUtil.setDBString2(this, com.syrevel.rpsdk.R.string.mnt_apply_list));
        }
    }

    @Override
    public void addAction() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
            }

        });


        // 门店保养
        mTvApply.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // fragment1 is assigned in findView before addAction runs. The check only guards
                // against a call on null.
                if (null != fragment1) {
                    fragment1.openApply();
                }
            }

        });

        left_tv.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Selects the left tab by showing the apply button and swapping the two tab
                // backgrounds and text colours. It then brings back the maintenance fragment.
                apply_view.setVisibility(View.VISIBLE);
                left_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_left2);
                right_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_right1);
                left_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918));
                right_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));

                switchFragment(fragment1).commitAllowingStateLoss();
            }
        });

        right_tv.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // The apply button belongs only to the maintenance tab, so it is hidden while the
                // order list is shown.
                apply_view.setVisibility(View.GONE);
                left_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_left1);
                right_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_right2);
                left_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
                right_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918));

                switchFragment(fragment2).commitAllowingStateLoss();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Exposes the red-dot image so that other code holding this activity can show or hide it.
     */
    public View getRedPoint() {
        return mIvRedDot;
    }


    /**
     * Adds the target with its class-name tag the first time it is used, and after that only shows
     * it. In both cases the current fragment is hidden, so only one fragment is visible in the
     * frame. Example: with both rights, switching to the order list adds it while current is null.
     * Switching to the maintenance fragment then hides the order list, adds the maintenance
     * fragment and records it as current.
     */
    final FragmentTransaction switchFragment(Fragment targetFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.frame_layout, targetFragment, targetFragment.getClass().getName());
        } else {
            // currentFragment may be null here when the fragment was restored with saved state.
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.show(targetFragment);
        }
        // Updated before the commit, so the next call hides this fragment even if the caller has
        // not yet committed.
        currentFragment = targetFragment;
        return transaction;
    }
}
